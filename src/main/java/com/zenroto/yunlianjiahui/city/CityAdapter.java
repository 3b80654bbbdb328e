/*
 * Shows grouped cities in a RecyclerView as one flat list: position 0 is a header row, then each
 * group adds one letter row followed by one row per address. getItemCount, getItemViewType and
 * onBindViewHolder walk the groups in the same order with a running counter to map a position back
 * to its group and address. onCreateViewHolder turns view types 0, 1 and 2 into header, letter and
 * city holders. A change to the row order in one of these methods needs the same change in the
 * others.
 */
package com.zenroto.yunlianjiahui.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroto.yunlianjiahui.R;
import com.zenroto.yunlianjiahui.model.CitiesBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<CitiesBean.DatasBean> cities;

    /**
     * Keeps the list reference passed in, and getCities returns that same reference.
     */
    public CityAdapter(Context context, List<CitiesBean.DatasBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getItemCount() {
        // With no groups, null or empty, only the header row is shown.
        if (cities == null || cities.size() == 0) {
            return 1;
        }
        // Header, plus one letter row per group, plus all addresses; e.g. groups of 2 and 3
        // addresses give 1 + 2 + 5 = 8 rows.
        int items = 1 + cities.size();
        for (CitiesBean.DatasBean city : cities) {
            items += city.getAddressList().size();
        }
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        // count is the last position claimed, and each pre-increment claims the next one, so with
        // groups of 2 and 3 addresses, positions 1 and 4 are letters (type 1) and positions 2, 3,
        // 5, 6 and 7 are cities (type 2).
        int count = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (position == ++count) {
                return 1;
            }
            List<CitiesBean.DatasBean.AddressListBean> addressList = cities.get(i).getAddressList();
            for (int j = 0; j < addressList.size(); j++) {
                if (position == ++count) {
                    return 2;
                }
            }
        }
        // Reached only for positions past the counted rows.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder has no views to bind.
        if (position == 0) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            return;
        }
        int count = 0;
        for (int i = 0; i < cities.size(); i++) {
            // Same counting walk as getItemViewType, so the holder cast here matches the view type
            // that created it.
            if (position == ++count) {
                WordViewHolder viewHolder = (WordViewHolder) holder;
                CitiesBean.DatasBean datasBean = cities.get(i);
                viewHolder.text.setText(datasBean.getAlifName());
            }
            List<CitiesBean.DatasBean.AddressListBean> addressList = cities.get(i).getAddressList();
            for (int j = 0; j < addressList.size(); j++) {
                if (position == ++count) {
                    CityViewHolder viewHolder = (CityViewHolder) holder;
                    CitiesBean.DatasBean.AddressListBean addressListBean = addressList.get(j);
                    viewHolder.text.setText(addressListBean.getName());
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View head = LayoutInflater.from(context).inflate(R.layout.layout_head, parent, false);
                return new HeadViewHolder(head);
            case 1:
                View letter = LayoutInflater.from(context).inflate(R.layout.layout_word, parent, false);
                return new WordViewHolder(letter);
            case 2:
                View cityView = LayoutInflater.from(context).inflate(R.layout.layout_city, parent, false);
                return new CityViewHolder(cityView);
            default:
                // getItemViewType yields only types 0 to 2.
                return null;
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public WordViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.textWord);
        }
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        public CityViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.textCity);
        }
    }

    public List<CitiesBean.DatasBean> getCities() {
        return cities;
    }
}
