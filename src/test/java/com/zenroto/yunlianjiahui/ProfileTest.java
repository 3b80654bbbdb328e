/*
 * Exercises the screens reached from the user-centre tab: personal and company info, certificates,
 * learning experience, service addresses and collections. Screens are walked with open(), which
 * takes the intent started for a result and records its request code in OPENED. back() then hands
 * a finished child's result to its parent through onActivityResult; the usual sequence is open the
 * child, act, let it finish, then back(parent, child). Image pickers are answered by answerPicker
 * with a small PNG. Checks read the `server` tables through row() and str(), next to the shown
 * texts and toasts.
 */
package com.zenroto.yunlianjiahui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonObject;
import com.zenroto.yunlianjiahui.activity.NewsDetailsActivity;
import com.zenroto.yunlianjiahui.activity.course.CourseVideoDetailsActivity;
import com.zenroto.yunlianjiahui.activity.order.OrderSureActivity;
import com.zenroto.yunlianjiahui.activity.user.UserAddCertificatesActivity;
import com.zenroto.yunlianjiahui.activity.user.UserAddLearningExperienceActivity;
import com.zenroto.yunlianjiahui.activity.user.UserAddressAddActivity;
import com.zenroto.yunlianjiahui.activity.user.UserCertificatesActivity;
import com.zenroto.yunlianjiahui.activity.user.UserChooseAddressActivity;
import com.zenroto.yunlianjiahui.activity.user.UserChooseCityActivity;
import com.zenroto.yunlianjiahui.activity.user.UserCollectActivity;
import com.zenroto.yunlianjiahui.activity.user.UserCompanyInfoActivity;
import com.zenroto.yunlianjiahui.activity.user.UserLearningExperienceActivity;
import com.zenroto.yunlianjiahui.activity.user.UserPersonalActivity;
import com.zenroto.yunlianjiahui.model.UserAddressInfo;
import com.zenvirix.modules.baidumap.activity.BMapLocationActivity;
import com.zenvirix.modules.baidumap.activity.BMapLocationSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The profile screens reached from the user-centre tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

    /**
     * Request code of each screen built by open(), keyed by the activity instance. back() and one
     * direct result() call read it, so the parent gets the result under the code it asked with.
     */
    private static final Map<Activity, Integer> OPENED = new HashMap<>();

    /** Logs in, opens the user-centre tab and taps the avatar: the personal or company page. */
    private static <T extends Activity> T openProfile(String userID, String role, Class<T> cls) {
        MainActivityTest.loginAs(userID, role);
        MainActivity main = MainActivityTest.launch();
        click(main, R.id.rb_main_4);
        // The nickname comes from the users table, so the wait is for the tab showing this user's
        // data rather than a fixed name.
        String nick = str(row("users", "userID", userID), "nickName");
        waitFor(() -> shown(main).contains(nick));
        click(main, R.id.iv_user_center_avatar);
        // The avatar leads to the personal page or, for role 3 in these tests, the company page,
        // so the caller names the class it expects.
        return open(main, cls);
    }

    /** Like follow(), keeping the request code so that the screen's result can be handed back. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // The started intent is taken off the shadow's queue, so each started screen can be opened
        // once; the request code is kept with it.
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        Intent i = r == null ? null : r.intent;
        assertTrue("expected " + cls.getSimpleName() + ", was " + i, i != null && i.getComponent() != null
                && cls.getName().equals(i.getComponent().getClassName()));
        // setup() takes the activity through create, start and resume until it is visible.
        T t = Robolectric.buildActivity(cls, i).setup().get();
        // r is not null here, because the assertion above needs a non-null intent.
        OPENED.put(t, r.requestCode);
        idle();
        return t;
    }

    /** The child has finished: its result goes back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // The message carries the latest toast, so a child kept open by a validation toast shows
        // why.
        assertTrue(child.getClass().getSimpleName() + " did not finish: " + ShadowToast.getTextOfLatestToast(), child.isFinishing());
        // OPENED.get is unboxed to int, so a child not built through open() has no entry and fails
        // here.
        result(parent, OPENED.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void result(Activity a, int requestCode, int resultCode, Intent data) {
        // onActivityResult is protected, so it is called through reflection. idle() then runs the
        // work it posted.
        ReflectionHelpers.callInstanceMethod(a, "onActivityResult", ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data));
        idle();
    }

    /** Answers the picker (or crop) the screen started last with a picture file. */
    private static void answerPicker(Activity a, String name) throws Exception {
        // The picker's intent is consumed too, so the next call answers the next screen started,
        // as the avatar tests do with a pick and then a crop.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("no picker started", request);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 4x4 RGB image is written with javax.imageio, so the file is a real, decodable PNG.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        // The answer carries the request's own code, so the screen can match it to the picker or
        // crop that asked.
        result(a, request.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static void clickRow(ListView list, String text) {
        // Waits until the row is laid out. Unlike the scrolling search in the order tests, it only
        // looks at children on screen.
        waitFor(() -> rowOf(list, text) != null);
        View row = rowOf(list, text);
        // getPositionForView gives the adapter position, which counts header rows.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        idle();
    }

    /** The shown list view holding a row with the text. */
    private static ListView listIn(Activity a, String text) {
        // A one-element array lets the lambda keep the list it found, since a lambda cannot assign
        // a local variable.
        ListView[] found = new ListView[1];
        waitFor(() -> (found[0] = listIn(a.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static ListView listIn(View v, String text) {
        // isShown needs the view and all its ancestors visible, so a list on a hidden tab is
        // skipped even when it holds the text.
        if (v instanceof ListView && v.isShown() && rowOf((ListView) v, text) != null) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i), text);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static View rowOf(ListView list, String text) {
        // Only laid-out children are checked, so a row scrolled off screen gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (String.join("|", texts(list.getChildAt(i))).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The list's first data item (after its header rows). */
    private static Object first(ListView list) {
        // The adapter's count includes header rows. With one header and three items the count is 4
        // and item 1 is returned; when there are only headers, or no adapter, the result is null.
        return list.getAdapter() == null || list.getAdapter().getCount() <= list.getHeaderViewsCount() ? null
                : list.getAdapter().getItem(list.getHeaderViewsCount());
    }

    private static View viewWithText(View root, String text) {
        // Exact match without trimming and without a visibility check; the first match in
        // depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static void toast(Activity a, int res) {
        // The latest toast must equal the string resource res, read through the activity.
        assertEquals(a.getString(res), ShadowToast.getTextOfLatestToast());
    }

    private static JsonObject row(String table, String key, String value) {
        // Returns the first row whose key equals value; rows without the key are skipped, and null
        // means none. Tests keep the returned object and read later edits through it.
        for (JsonObject o : server.table(table)) {
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        // Null when the row is null or lacks the key, so it also works on rows that have been
        // deleted.
        return o == null || !o.has(key) ? null : o.get(key).getAsString();
    }

    /**
     * The nickname is typed into the dialog's message field and sent with its sure button. The
     * avatar asks twice, a pick and then a crop, and the uploaded head image must start with the
     * server's URL.
     */
    @Test
    public void personalInfoChangesNicknameAndUploadsAvatar() throws Exception {
        UserPersonalActivity p = openProfile("1", "1", UserPersonalActivity.class);
        waitFor(() -> shown(p).contains("138****0001"));
        click(p, R.id.ll_user_personal_nickname);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.tv_dialog_msg)).setText("张小姐");
        d.findViewById(R.id.tv_dialog_sure).performClick();
        waitFor(() -> "张小姐".equals(str(row("users", "userID", "1"), "nickName")));
        waitFor(() -> shown(p).contains("张小姐"));

        click(p, R.id.ll_user_personal_avatar);
        answerPicker(p, "pick.png");
        answerPicker(p, "crop.png");
        waitFor(() -> str(row("users", "userID", "1"), "headImg").contains("/uploads/"));
        // Comparing the prefix of the stored value shows that the image was uploaded to this
        // server.
        assertEquals(server.url(), str(row("users", "userID", "1"), "headImg").substring(0, server.url().length()));
    }

    /**
     * An all-blank nickname is refused and leaves the dialog open. A staff's nickname row opens no
     * dialog. An empty company address is refused, and saving without a city keeps the stored one.
     */
    @Test
    public void nicknameAndCompanyAddressMustNotBeEmptyAndStaffKeepTheirNickname() {
        UserPersonalActivity p = openProfile("1", "1", UserPersonalActivity.class);
        waitFor(() -> shown(p).contains("138****0001"));
        String before = str(row("users", "userID", "1"), "nickName");
        click(p, R.id.ll_user_personal_nickname);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.tv_dialog_msg)).setText("   ");
        d.findViewById(R.id.tv_dialog_sure).performClick();
        idle();
        toast(p, R.string.user_personal_input_nickname);
        assertTrue(d.isShowing());
        // The refused nickname leaves the stored value as it was before.
        assertEquals(before, str(row("users", "userID", "1"), "nickName"));

        // staff (role 2): the nickname row opens nothing
        UserPersonalActivity staff = openProfile("2", "2", UserPersonalActivity.class);
        waitFor(() -> shown(staff).contains("138****0002"));
        click(staff, R.id.ll_user_personal_nickname);
        // getLatestDialog still returns d, so the staff's tap opened no new dialog.
        assertTrue(ShadowDialog.getLatestDialog() == d);

        // The company's address and city are read before the change so that they can be compared
        // after the save.
        JsonObject company = row("companyAuthens", "userID", "3");
        String address = str(company, "addressDetail");
        String city = str(company, "cityID");
        String cityName = str(company, "cityName");
        UserCompanyInfoActivity c = openProfile("3", "3", UserCompanyInfoActivity.class);
        waitFor(() -> shown(c).contains(address));
        click(c, R.id.ll_user_of_company_info_des_address);
        Dialog a = ShadowDialog.getLatestDialog();
        ((TextView) a.findViewById(R.id.tv_dialog_msg)).setText("");
        a.findViewById(R.id.tv_dialog_sure).performClick();
        idle();
        toast(c, R.string.user_of_company_info_change_des_address_pls);
        assertTrue(a.isShowing());
        // After the refused empty address, the label still shows the old one.
        assertEquals(address, ((TextView) c.findViewById(R.id.tv_user_of_company_des_address)).getText().toString());

        // saved without choosing a city (none cached on this device): the stored city stays
        ((TextView) a.findViewById(R.id.tv_dialog_msg)).setText("槐荫区经七路9号");
        a.findViewById(R.id.tv_dialog_sure).performClick();
        click(c, R.id.tv_to_save_bottom);
        waitFor(c::isFinishing);
        assertEquals("槐荫区经七路9号", str(company, "addressDetail"));
        assertEquals(city, str(company, "cityID"));
        assertEquals(cityName, str(company, "cityName"));
    }

    /**
     * The company uploads a logo (pick, then crop), chooses a city on two list levels, and saves a
     * new address. All of it must be stored on the company row.
     */
    @Test
    public void companyInfoUploadsLogoAndSavesChosenCityAndAddress() throws Exception {
        JsonObject company = row("companyAuthens", "userID", "3");
        String address = str(company, "addressDetail");
        UserCompanyInfoActivity c = openProfile("3", "3", UserCompanyInfoActivity.class);
        waitFor(() -> shown(c).contains(address));
        click(c, R.id.ll_user_of_company_info_avatar);
        answerPicker(c, "logo.png");
        answerPicker(c, "logo-crop.png");
        waitFor(() -> str(row("users", "userID", "3"), "headImg").startsWith(server.url() + "uploads/"));

        click(c, R.id.ll_user_of_company_info_city);
        // The province list and then the city list are opened. Results go back innermost first:
        // city list to province list, then province list to the company page.
        UserChooseCityActivity provinces = open(c, UserChooseCityActivity.class);
        clickRow(provinces.getPageListView(), "山东省");
        UserChooseCityActivity cities = open(provinces, UserChooseCityActivity.class);
        clickRow(cities.getPageListView(), "青岛市");
        back(provinces, cities);
        back(c, provinces);
        assertEquals("山东省青岛市", ((TextView) c.findViewById(R.id.tv_user_of_company_city)).getText().toString());

        click(c, R.id.ll_user_of_company_info_des_address);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.tv_dialog_msg)).setText("市南区香港中路8号");
        d.findViewById(R.id.tv_dialog_sure).performClick();
        click(c, R.id.tv_to_save_bottom);
        waitFor(c::isFinishing);
        // The stored city id and name are those of the city picked on the list.
        assertEquals("1494", str(company, "cityID"));
        assertEquals("山东省青岛市", str(company, "cityName"));
        assertEquals("市南区香港中路8号", str(company, "addressDetail"));
    }

    /**
     * A staff adds a certificate, sees it awaiting review, edits it after a rejection, and deletes
     * it. The certificate count on the personal page is refreshed from the list's result.
     */
    @Test
    public void certificatesAddEditAndDelete() throws Exception {
        UserPersonalActivity p = openProfile("2", "2", UserPersonalActivity.class);
        waitFor(() -> shown(p).contains("138****0002"));
        click(p, R.id.ll_user_personal_certificate);
        UserCertificatesActivity list = open(p, UserCertificatesActivity.class);
        waitFor(() -> shown(list).contains("高级家政服务员证"));

        list.getTopViewManager().getRightView().performClick();
        UserAddCertificatesActivity add = open(list, UserAddCertificatesActivity.class);
        type(add, R.id.et_user_certificate_authentication_name, "育婴师证");
        type(add, R.id.et_user_certificate_description_edit, "2020年取得");
        // A certificate needs an image, added through the grid's add tile and the picker.
        addImage(add);
        click(add, R.id.tv_user_certificate_commit);
        waitFor(add::isFinishing);
        JsonObject cert = row("certificates", "certificateName", "育婴师证");
        assertEquals("2", str(cert, "userID"));
        // The message prints the stored image list when its first source image was not uploaded.
        assertTrue(cert.get("imgList").toString(), cert.getAsJsonArray("imgList").get(0).getAsJsonObject().get("sourceImg").getAsString().contains("/uploads/"));
        back(list, add);
        waitFor(() -> shown(list).contains("育婴师证") && shown(list).contains(list.getString(R.string.to_be_reviewed)));
        // the list has set RESULT_OK: the personal page reloads its count when the list is left
        result(p, OPENED.get(list), shadowOf(list).getResultCode(), null);
        waitFor(() -> "2".equals(((TextView) p.findViewById(R.id.tv_user_personal_certificate)).getText().toString()));

        // a rejected certificate is edited and sent again; then deleted
        server.audit("certificate", str(cert, "certificateAuthID"), false, "照片不清晰");
        JsonObject img = cert.getAsJsonArray("imgList").get(0).getAsJsonObject();
        img.addProperty("bigImg", server.url() + "uploads/big.jpg");
        // Scrolling to the top and idling brings the certificate row among the laid-out children
        // that rowOf searches.
        list.getPageListView().setSelection(0);
        idle();
        rowOf(list.getPageListView(), "育婴师证").findViewById(R.id.rl_user_certificates_list).performClick();
        UserAddCertificatesActivity edit = open(list, UserAddCertificatesActivity.class);
        waitFor(() -> shown(edit).contains("照片不清晰"));
        // browsing the stored image leaves its big image as it was
        ((ViewGroup) ((ViewGroup) edit.findViewById(R.id.guiv_feed_back)).getChildAt(0)).getChildAt(0).performClick();
        type(edit, R.id.et_user_certificate_authentication_name, "高级育婴师证");
        click(edit, R.id.tv_user_certificate_commit);
        waitFor(edit::isFinishing);
        assertEquals("高级育婴师证", str(cert, "certificateName"));
        assertEquals(server.url() + "uploads/big.jpg", str(cert.getAsJsonArray("imgList").get(0).getAsJsonObject(), "bigImg"));
        // Sending again after the edit stores auditStatus "1", and the name is updated on the same
        // row.
        assertEquals("1", str(cert, "auditStatus"));
        back(list, edit);
        waitFor(() -> shown(list).contains("高级育婴师证"));

        rowOf(list.getPageListView(), "高级育婴师证").findViewById(R.id.rl_user_certificates_list).performClick();
        UserAddCertificatesActivity del = open(list, UserAddCertificatesActivity.class);
        waitFor(() -> shown(del).contains("高级育婴师证"));
        click(del, R.id.tv_user_certificate_delete);
        // The delete asks first, and confirm() answers it.
        confirm();
        waitFor(del::isFinishing);
        back(list, del);
        waitFor(() -> !shown(list).contains("高级育婴师证") && shown(list).contains("高级家政服务员证"));
        // The deleted certificate's row is gone from the table.
        assertEquals(null, row("certificates", "certificateName", "高级育婴师证"));
    }

    /**
     * The form checks name, then memo, then image, and sends nothing until all are given. An
     * approved certificate opens read-only.
     */
    @Test
    public void certificateFormNeedsNameMemoAndImageAndReviewedOnesAreReadOnly() throws Exception {
        UserPersonalActivity p = openProfile("2", "2", UserPersonalActivity.class);
        waitFor(() -> shown(p).contains("138****0002"));
        click(p, R.id.ll_user_personal_certificate);
        UserCertificatesActivity list = open(p, UserCertificatesActivity.class);
        waitFor(() -> shown(list).contains("高级家政服务员证"));
        int count = server.table("certificates").size();
        list.getTopViewManager().getRightView().performClick();
        UserAddCertificatesActivity add = open(list, UserAddCertificatesActivity.class);
        click(add, R.id.tv_user_certificate_commit);
        toast(add, R.string.please_edit_certificates_name);
        type(add, R.id.et_user_certificate_authentication_name, "证书");
        click(add, R.id.tv_user_certificate_commit);
        toast(add, R.string.please_edit_certificates_add);
        StringBuilder memo = new StringBuilder();
        // 310 characters are typed, and the field keeps 300; the counter reads "300/300".
        for (int i = 0; i < 310; i++) {
            memo.append('字');
        }
        type(add, R.id.et_user_certificate_description_edit, memo.toString());
        assertEquals(300, ((TextView) add.findViewById(R.id.et_user_certificate_description_edit)).getText().length());
        assertEquals("300/300", ((TextView) add.findViewById(R.id.tv_user_certificate_description_font_num)).getText().toString());
        // With name and memo given, the missing image is the last refusal.
        click(add, R.id.tv_user_certificate_commit);
        toast(add, R.string.please_edit_certificates_img);
        assertFalse(add.isFinishing());
        assertEquals(count, server.table("certificates").size());

        // an approved certificate opens read-only: no commit, the delete stays
        rowOf(list.getPageListView(), "高级家政服务员证").findViewById(R.id.rl_user_certificates_list).performClick();
        UserAddCertificatesActivity seen = open(list, UserAddCertificatesActivity.class);
        waitFor(() -> shown(seen).contains("2019年取得"));
        assertEquals(View.GONE, seen.findViewById(R.id.tv_user_certificate_commit).getVisibility());
        assertEquals(View.VISIBLE, seen.findViewById(R.id.tv_user_certificate_delete).getVisibility());
        // The name field of an approved certificate is disabled.
        assertFalse(seen.findViewById(R.id.et_user_certificate_authentication_name).isEnabled());
    }

    private static void addImage(Activity a) throws Exception {
        // The last cell of the image grid holds the add tile, and its first child starts the
        // picker.
        ViewGroup grid = a.findViewById(R.id.guiv_feed_back);
        ViewGroup last = (ViewGroup) grid.getChildAt(grid.getChildCount() - 1);
        last.getChildAt(0).performClick();
        answerPicker(a, "cert.png");
        idle();
    }

    /** Presses the positive button of the option dialog shown last. */
    private static void confirm() {
        // An AlertDialog is answered with its own positive button; any other dialog with the view
        // showing "确定".
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            View sure = viewWithText(d.getWindow().getDecorView(), "确定");
            sure.performClick();
        }
        idle();
    }

    /**
     * A staff adds an entry whose time comes from the date dialog, edits its memo, and deletes it,
     * leaving the seeded entry in place.
     */
    @Test
    public void learningExperienceAddEditAndDelete() {
        UserPersonalActivity p = openProfile("2", "2", UserPersonalActivity.class);
        waitFor(() -> shown(p).contains("138****0002"));
        click(p, R.id.ll_user_personal_learning_exp);
        UserLearningExperienceActivity list = open(p, UserLearningExperienceActivity.class);
        waitFor(() -> shown(list).contains("济南家政学校"));

        list.getTopViewManager().getRightView().performClick();
        UserAddLearningExperienceActivity add = open(list, UserAddLearningExperienceActivity.class);
        click(add, R.id.tv_user_learning_experience_select);
        // The date dialog is confirmed with its first value, which the next assertion expects to
        // be today's date.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idle();
        // Today is formatted as yyyy-MM-dd in the JVM's default time zone, the form the field and
        // the stored startTime use.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, ((TextView) add.findViewById(R.id.tv_user_learning_experience_select)).getText().toString());
        type(add, R.id.et_user_student_input, "育婴师培训班");
        click(add, R.id.tv_user_learning_experience_save);
        waitFor(add::isFinishing);
        JsonObject exp = row("eduExperiences", "memo", "育婴师培训班");
        assertEquals(today, str(exp, "startTime"));
        back(list, add);
        waitFor(() -> shown(list).contains("育婴师培训班"));

        // Each row has its own edit and delete buttons, reached inside the matched row.
        rowOf(list.getPageListView(), "育婴师培训班").findViewById(R.id.tv_user_learning_experience_edit).performClick();
        UserAddLearningExperienceActivity edit = open(list, UserAddLearningExperienceActivity.class);
        assertEquals(today, ((TextView) edit.findViewById(R.id.tv_user_learning_experience_select)).getText().toString());
        type(edit, R.id.et_user_student_input, "高级育婴师培训班");
        click(edit, R.id.tv_user_learning_experience_save);
        waitFor(edit::isFinishing);
        assertEquals("高级育婴师培训班", str(exp, "memo"));
        back(list, edit);
        waitFor(() -> shown(list).contains("高级育婴师培训班"));

        rowOf(list.getPageListView(), "高级育婴师培训班").findViewById(R.id.tv_user_learning_experience_delete).performClick();
        // The delete asks first, and confirm() answers it.
        confirm();
        waitFor(() -> !shown(list).contains("高级育婴师培训班"));
        assertEquals(null, row("eduExperiences", "memo", "高级育婴师培训班"));
        assertTrue(shown(list).contains("济南家政学校"));
    }

    /**
     * The time is checked before the content, and content that is only spaces is refused; nothing
     * is stored.
     */
    @Test
    public void learningExperienceNeedsTimeAndContent() {
        UserPersonalActivity p = openProfile("2", "2", UserPersonalActivity.class);
        waitFor(() -> shown(p).contains("138****0002"));
        click(p, R.id.ll_user_personal_learning_exp);
        UserLearningExperienceActivity list = open(p, UserLearningExperienceActivity.class);
        waitFor(() -> shown(list).contains("济南家政学校"));
        int count = server.table("eduExperiences").size();
        list.getTopViewManager().getRightView().performClick();
        UserAddLearningExperienceActivity add = open(list, UserAddLearningExperienceActivity.class);
        type(add, R.id.et_user_student_input, "培训");
        click(add, R.id.tv_user_learning_experience_save);
        toast(add, R.string.please_input_time);
        click(add, R.id.tv_user_learning_experience_select);
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        type(add, R.id.et_user_student_input, "  ");
        click(add, R.id.tv_user_learning_experience_save);
        toast(add, R.string.please_input_learning_exp);
        assertFalse(add.isFinishing());
        assertEquals(count, server.table("eduExperiences").size());
    }

    /**
     * A consumer adds an address whose place comes from the map, passing through its search
     * screen, and makes it the default. The address is then edited and deleted.
     */
    @Test
    public void serviceAddressAddedFromTheMapThenEditedAndDeleted() {
        UserPersonalActivity p = openProfile("1", "1", UserPersonalActivity.class);
        waitFor(() -> shown(p).contains("138****0001"));
        click(p, R.id.tv_user_personal_address_or_employmentinfo);
        UserChooseAddressActivity list = open(p, UserChooseAddressActivity.class);
        waitFor(() -> shown(list).contains("历下区经十路100号"));

        click(list, R.id.tv_address_more);
        UserAddressAddActivity add = open(list, UserAddressAddActivity.class);
        click(add, R.id.tv_address_choose_address);
        BMapLocationActivity map = open(add, BMapLocationActivity.class);
        ListView places = map.findViewById(R.id.lv_list);
        // The map list is awaited until it fills with nearby places before the search is opened.
        waitFor(() -> rowOf(places, "天安门") != null);
        click(map, R.id.tv_map_search);
        BMapLocationSearchActivity search = open(map, BMapLocationSearchActivity.class);
        type(search, R.id.et_top_content, "人民大会堂");
        clickRow(search.findViewById(R.id.lv_list), "人民大会堂");
        back(map, search);
        // The place picked in the search becomes the first data item of the map's list.
        waitFor(() -> "人民大会堂".equals(((PoiInfo) first(places)).name));
        // The top-right button sends the chosen place back to the form.
        map.getTopViewManager().getRightView().performClick();
        back(add, map);
        assertEquals("北京市西城区西长安街", ((TextView) add.findViewById(R.id.tv_address_choose_address)).getText().toString());

        type(add, R.id.et_user_address_name, "张先生");
        type(add, R.id.et_user_address_phone, "13900000009");
        type(add, R.id.et_user_address_details, "3号楼");
        ((android.widget.CheckBox) add.findViewById(R.id.cb_user_address_default_set)).setChecked(true);
        click(add, R.id.tv_add_address_sure);
        waitFor(add::isFinishing);
        JsonObject added = row("addresses", "consignee", "张先生");
        // Setting the new address as default clears the flag on the address that had it.
        assertEquals("1", str(added, "isDefault"));
        assertEquals("0", str(row("addresses", "userAddressID", "1"), "isDefault"));
        // The stored latitude comes from the place picked on the map.
        assertTrue(str(added, "latitude").startsWith("39."));
        back(list, add);
        waitFor(() -> shown(list).contains("北京市西城区西长安街3号楼"));
        // The default address is the first data item of the list.
        assertEquals("张先生", ((UserAddressInfo) first(list.getPageListView())).getConsignee());

        rowOf(list.getPageListView(), "张先生").findViewById(R.id.iv_choose_edit).performClick();
        UserAddressAddActivity edit = open(list, UserAddressAddActivity.class);
        waitFor(() -> "13900000009".equals(((TextView) edit.findViewById(R.id.et_user_address_phone)).getText().toString()));
        type(edit, R.id.et_user_address_details, "5号楼");
        click(edit, R.id.tv_add_address_sure);
        waitFor(edit::isFinishing);
        assertEquals("5号楼", str(added, "addressDetail"));
        back(list, edit);
        waitFor(() -> shown(list).contains("北京市西城区西长安街5号楼"));

        rowOf(list.getPageListView(), "张先生").findViewById(R.id.iv_choose_edit).performClick();
        UserAddressAddActivity del = open(list, UserAddressAddActivity.class);
        waitFor(() -> shown(del).contains("张先生"));
        // Deleting from the edit form finishes it without a confirmation dialog.
        click(del, R.id.tv_add_address_delete);
        waitFor(del::isFinishing);
        back(list, del);
        waitFor(() -> !shown(list).contains("张先生"));
        assertEquals(null, row("addresses", "consignee", "张先生"));
    }

    /**
     * The form checks name, then phone, then phone format, then the place, and stores nothing.
     * Without a location, the map refuses to search or send.
     */
    @Test
    public void addressFormRulesAndAMapWithoutAFix() {
        UserPersonalActivity p = openProfile("1", "1", UserPersonalActivity.class);
        waitFor(() -> shown(p).contains("138****0001"));
        click(p, R.id.tv_user_personal_address_or_employmentinfo);
        UserChooseAddressActivity list = open(p, UserChooseAddressActivity.class);
        waitFor(() -> shown(list).contains("历下区经十路100号"));
        int count = server.table("addresses").size();
        click(list, R.id.tv_address_more);
        UserAddressAddActivity add = open(list, UserAddressAddActivity.class);
        assertEquals(View.GONE, add.findViewById(R.id.tv_add_address_delete).getVisibility());
        click(add, R.id.tv_add_address_sure);
        toast(add, R.string.please_employees_name);
        type(add, R.id.et_user_address_name, "王先生");
        click(add, R.id.tv_add_address_sure);
        toast(add, R.string.login_please_input_phone);
        // The three bad numbers are one digit short, a wrong first digit, and a letter; each gets
        // the format toast.
        for (String bad : new String[]{"1390000000", "23900000009", "1390000000a"}) {
            // The reset makes each pass check its own toast.
            ShadowToast.reset();
            type(add, R.id.et_user_address_phone, bad);
            click(add, R.id.tv_add_address_sure);
            toast(add, R.string.login_please_input_phone_real);
        }
        type(add, R.id.et_user_address_phone, "13900000009");
        click(add, R.id.tv_add_address_sure);
        toast(add, R.string.user_address_choose);
        assertFalse(add.isFinishing());
        assertEquals(count, server.table("addresses").size());

        // no location fix: the map lists nothing, search stays shut and sending asks for a place
        System.setProperty("stub.location", "none");
        try {
            click(add, R.id.tv_address_choose_address);
            BMapLocationActivity map = open(add, BMapLocationActivity.class);
            click(map, R.id.tv_map_search);
            // Search starts no screen when there is no location.
            assertEquals(null, shadowOf(map).getNextStartedActivityForResult());
            map.getTopViewManager().getRightView().performClick();
            toast(map, R.string.bmap_location_select_please);
            assertFalse(map.isFinishing());
        } finally {
            // The property is cleared in finally, so a failed assertion does not leave it set for
            // later tests in the same JVM.
            System.clearProperty("stub.location");
        }
    }

    /**
     * The order form is built as the staff page would start it. It opens the address list in
     * select mode, and the list's result fills the chosen-address line.
     */
    @Test
    public void orderConfirmationPicksAnAddressInSelectMode() {
        // the order confirmation as the staff page opens it; it opens the list in select mode
        MainActivityTest.loginAs("1", "1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderSureActivity.class)
                .putExtra("userID", "2").putExtra("serviceAuthID", "1");
        OrderSureActivity order = Robolectric.buildActivity(OrderSureActivity.class, i).setup().get();
        waitFor(() -> shown(order).contains("李阿姨"));
        // the chosen-address line shows when the user has a default address, the "add" row otherwise
        View address = order.findViewById(R.id.tv_order_sure_choose_address);
        (address.isShown() ? address : order.findViewById(R.id.ll_sure_add_address)).performClick();
        UserChooseAddressActivity list = open(order, UserChooseAddressActivity.class);
        clickRow(list.getPageListView(), "历下区经十路100号");
        // The list's result carries the chosen address as a serializable extra, and here it is
        // address "1".
        UserAddressInfo chosen = (UserAddressInfo) shadowOf(list).getResultIntent().getSerializableExtra("addressModel");
        assertEquals("1", chosen.getUserAddressID());
        // back() hands the list's result to the form under the request code it used.
        back(order, list);
        String text = ((TextView) order.findViewById(R.id.tv_order_sure_choose_address)).getText().toString();
        assertTrue(text, text.contains("历下区经十路100号"));
    }

    /**
     * Two collections are added for user 1, a chapter and a news item. The user centre shows a
     * count of 2, and each tab's row opens its detail with the right ids.
     */
    @Test
    public void collectionsListCollectedChaptersAndNews() {
        collect("1", "2", "2", "2026-12-10 09:00:00");
        collect("1", "1", "3", "2026-12-11 09:00:00");
        MainActivityTest.loginAs("1", "1");
        MainActivity main = MainActivityTest.launch();
        click(main, R.id.rb_main_4);
        waitFor(() -> shown(main).contains("张女士"));
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_user_center_collect_count_consumers)).getText().toString());
        click(main, R.id.ll_user_center_collect_consumers);
        UserCollectActivity c = open(main, UserCollectActivity.class);
        waitFor(() -> shown(c).contains("第二章 新生儿护理"));
        clickRow(listIn(c, "第二章 新生儿护理"), "第二章 新生儿护理");
        // Tapping the chapter starts the course video detail with the course and chapter ids.
        Intent course = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(CourseVideoDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("courseID"));
        assertEquals("2", course.getStringExtra("chapterID"));

        click(c, R.id.rb_user_collect_news);
        waitFor(() -> shown(c).contains("新生儿护理要点"));
        String all = shown(c);
        // The news tab lists only news this user collected.
        assertFalse(all, all.contains("家政行业新规发布"));
        clickRow(listIn(c, "新生儿护理要点"), "新生儿护理要点");
        Intent news = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("3", news.getStringExtra("newsID"));
    }

    private static void collect(String userID, String type, String keyID, String time) {
        // The collectID is "9" plus keyID plus type, so keyID "3" with type "1" gives "931".
        JsonObject o = new JsonObject();
        o.addProperty("collectID", "9" + keyID + type);
        o.addProperty("userID", userID);
        o.addProperty("collectType", type);
        o.addProperty("keyID", keyID);
        o.addProperty("addTime", time);
        server.table("collects").add(o);
    }
}
