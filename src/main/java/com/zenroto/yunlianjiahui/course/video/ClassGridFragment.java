/*
 * Shows a grid of class entries passed in through the fragment arguments, and opens a class list
 * screen when one is tapped. newInstance stores the list under "list". initListPage inflates the
 * layout, then setupAdapter reads that list back into classList and binds it to the grid.
 * onAdapterViewClick uses the item's type to choose ServiceClassListActivity or
 * StudyClassListActivity, and passes the item's class ID as "classID".
 */
package com.zenroto.yunlianjiahui.course.video;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.activity.course.ServiceClassListActivity;
import com.zenroto.yunlianjiahui.activity.course.StudyClassListActivity;
import com.zenroto.yunlianjiahui.course.adapter.ClassAdapter;
import com.zenroto.yunlianjiahui.model.viewmodel.IClassInfo;

import kit.frame.ui.fragment.BaseFragment;

import java.io.Serializable;
import java.util.List;

public class ClassGridFragment extends BaseFragment implements AdapterViewClickListener {
    private HHAtMostGridView gridView;
    private List<? extends IClassInfo> classList;
    private ClassAdapter classAdapter;
    /**
     * These values are compared with getImplClassType(). An item whose type matches neither one
     * does nothing when tapped.
     */
    public static String TYPE_SERVICE_CLASS = "1";
    public static String TYPE_STUDY_CLASS = "2";
    private void setupAdapter(){
        // This needs gridView to be assigned already, so it can run only from initListPage after
        // the layout is inflated. classList is also the list the click handler indexes.
        classList= (List<IClassInfo>) getArguments().getSerializable("list");
        classAdapter=new ClassAdapter(getPageContext(),classList,this);
        gridView.setAdapter(classAdapter);
    }
    public static ClassGridFragment newInstance(List<? extends IClassInfo> list){
        Bundle bundle=new Bundle();
        // The list must really be Serializable, such as an ArrayList; otherwise this cast throws
        // ClassCastException.
        bundle.putSerializable("list", (Serializable) list);
        ClassGridFragment classGridFragment=new ClassGridFragment();
        classGridFragment.setArguments(bundle);
        return classGridFragment;
    }

    @Override
    public void onAdapterChildViewClick(int position, int id, View view) {

    }

    @Override
    public void onAdapterViewClick(int position, View view) {
        // position indexes classList, the same list the adapter received, so a tapped cell maps to
        // the item it shows.
        if(TYPE_SERVICE_CLASS.equals(classList.get(position).getImplClassType())) {
            Intent intent = new Intent(getPageContext(), ServiceClassListActivity.class);
            intent.putExtra("classID", classList.get(position).getImplClassID());
            startActivity(intent);
        }else if(TYPE_STUDY_CLASS.equals(classList.get(position).getImplClassType())){
            Intent intent = new Intent(getPageContext(), StudyClassListActivity.class);
            intent.putExtra("classID", classList.get(position).getImplClassID());
            Log.i("qtp","classID="+classList.get(position).getImplClassID());
            startActivity(intent);
        }
    }

    @Override
    protected void initListPage() {
        // The top bar's contents are cleared before the page's own layout is added to the
        // container.
        getTopViewManager().getRootLayout().removeAllViews();
        View view=View.inflate(getPageContext(), R.layout.fragment_course_class,null);
        gridView=getViewByID(view,R.id.gv_fcl_class);
        containerView().addView(view);
        setupAdapter();
    }
}
