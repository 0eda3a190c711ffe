/*
 * Tests the ball-field screens: browsing the list and a field's detail, filtering by field type,
 * ordering by distance, publishing an entered or a found field with its form's checks, booking and
 * paying, and using the order in my orders. Fields and related posts are seeded as publish records
 * on the shared server (publish_type "6" for a field). The test reads what the app stored back
 * from the server's records. Helpers wrap the refreshable list's data rows, the list dialog, the
 * place picker and raw form posts to the server's /api. StubPayment's paid flag is static state
 * shared across tests. It starts unpaid, one test switches it, and unpaid() resets it after each
 * test.
 */
package com.melnoto.pcb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoto.pcb.AppTestCase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.stub.pay.StubPayment;
import com.melnoto.pcb.ui.activity.business.CityWarListActivity;
import com.melnoto.pcb.ui.activity.business.FieldDetailActivity;
import com.melnoto.pcb.ui.activity.business.FieldHuodongListActivity;
import com.melnoto.pcb.ui.activity.business.FieldPublishActivity;
import com.melnoto.pcb.ui.activity.business.FieldsListActivity;
import com.melnoto.pcb.ui.activity.business.FieldsListNearbyActivity;
import com.melnoto.pcb.ui.activity.business.MyOrderListActivity;
import com.melnoto.pcb.ui.activity.map.BDLocationSelectActivity;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 12-14: browse fields, publish a field, book and pay for a field, my orders. */
public class FieldTest extends AppTestCase {

    /** The billing stand-in answers unpaid again after a test that set it paid. */
    @After
    public void unpaid() {
        // JUnit runs this after every test, including failed ones.
        StubPayment.setPaid(false);
    }

    // ---------------------------------------------------------------- helpers

    /** A field as an owner enters it: Shenzhen, 100 per hour, 8 折 through the app. */
    private Map<String, String> addField(String subject, String type) {
        // A money of 100 with a discount of 8 is what the detail screen turns into 80元/小时 (100 × 8
        // ÷ 10). The coordinates put it 1.1 km from the device in the distance test.
        return server.add("publish", fieldMap("publish_type", "6", "type", type, "subject", subject, "qiuchang_type", "1",
                "province", "广东", "city", "深圳", "address", "南山区科技园", "start_time", "08:00", "end_time", "22:00",
                "money", "100", "discount", "8", "contact_name", "王经理", "phone", "0755-1234", "content", "灯光球场",
                "latitude", "22.553099", "longitude", "114.057868"));
    }

    /** Rows the list shows (headers and footers counted out). */
    private static int rows(Activity activity) {
        // Counts data rows of the activity's refreshable list, leaving out its headers and
        // footers.
        return dataRowCount(refreshableList(activity));
    }

    /** The n-th data row, drawn as the list draws it. */
    private static View row(Activity activity, int n) {
        // Builds the row view the adapter would draw for data position n.
        return dataRow(refreshableList(activity), n);
    }

    private static void clickRow(Activity activity, int n) {
        clickDataRow(refreshableList(activity), n);
    }

    private static void waitRows(final Activity activity, final int n) throws Exception {
        // The label, for example "2 rows", is what waitFor reports if the count never matches. It
        // waits for an exact count, so more rows than n never satisfy it.
        waitFor(n + " rows", () -> rows(activity) == n);
    }

    /** Picks the item with this text in the list dialog shown last (ListSelectorDialog). */
    private static void pickItem(String text) {
        // The list dialog keeps its ListView under relativelayout2.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dialog_relativelayout2);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their string form. The first match is clicked and the method
            // returns, so duplicate labels always pick the earlier one.
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // A real item view from the adapter is passed, so click handlers that read the
                // view find one.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Fails with the missing label when no item matches.
        assertTrue("no item " + text, false);
    }

    /** Opens the place picker from the address row, waits for the device's fix and takes it. */
    private static void pickPlace(Activity activity) throws Exception {
        // The address row starts the place picker for a result.
        activity.findViewById(R.id.id_common_layout5).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        final BDLocationSelectActivity place = Robolectric.buildActivity(BDLocationSelectActivity.class, started.intent).setup().get();
        // The picker fills its address text only once a location has come in, so a non-empty text
        // marks the fix.
        waitFor("location", () -> textOf(place, R.id.core2_locsel_address).length() > 0);
        clickNavRight(place);
        // Returns the picker's result to the form as the answer to its original intent.
        Shadows.shadowOf(activity).receiveResult(started.intent, Shadows.shadowOf(place).getResultCode(),
                Shadows.shadowOf(place).getResultIntent());
    }

    /** Another client's request to the server (form post to /api/KEY). */
    private static void post(String key, String form) throws Exception {
        // A direct request to the shared server, bypassing the app, as another client would make
        // it.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080/api/" + key).openConnection();
        // setDoOutput makes HttpURLConnection send the body as a POST. The body is written before
        // getResponseCode, which sends the request and reads the status.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Anything but 200 fails the test.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** Home -> 场地 */
    private static FieldsListActivity fieldsList(MainActivity main) {
        return openFromHome(main, R.id.id_menu_fields, FieldsListActivity.class);
    }

    /** The fields list's first row opens its detail; waits for the server's detail. */
    private static FieldDetailActivity detail(final Activity list) throws Exception {
        // Waits for exactly one row, so the caller's list must narrow to a single field. It then
        // opens row 0 and waits until the opening hours are filled from the server.
        waitRows(list, 1);
        clickRow(list, 0);
        final FieldDetailActivity detail = next(list, FieldDetailActivity.class);
        waitFor("detail", () -> textOf(detail, R.id.id_common_edittext1).length() > 0);
        return detail;
    }

    /** 预订: the tips dialog, the hours, then the pay method's row (1 支付宝, 2 微信). */
    private static void book(FieldDetailActivity detail, String hours, int payRow) {
        // The detail's button starts booking with the tips dialog, whose title is checked before
        // relativelayout2 moves on.
        detail.findViewById(R.id.id_common_button).performClick();
        assertEquals("订场说明", textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.id_common_dialog_text1));
        clickDialogArea(R.id.id_common_dialog_relativelayout2);
        pickItem(hours);
        // Pay row 1 maps to relativelayout1 and any other value to relativelayout2.
        clickDialogArea(payRow == 1 ? R.id.id_common_dialog_relativelayout1 : R.id.id_common_dialog_relativelayout2);
    }

    /** The payment result dialog (not the order's progress dialog). */
    private static AlertDialog payResult() throws Exception {
        // ProgressDialog extends AlertDialog, so the order's progress dialog would count as the
        // latest alert dialog without the instanceof check.
        waitFor("payment result", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // ---------------------------------------------------------------- browse fields

    @Test
    public void browseFieldsFromHomeOpensDetailAndItsActivities() throws Exception {
        MainActivity main = signIn();
        Map<String, String> field = addField("南山灯光球场", "入驻球场");
        // An activity post (type "3") linked to the field through pid. It appears in the field's
        // activity list.
        server.add("publish", fieldMap("publish_type", "3", "type", "个人相约打球", "subject", "周末约球", "pid",
                field.get("publish_id"), "start_time", "2026-12-20 09:00", "address", "南山区科技园", "money", "AA制"));
        // A top-level comment on the field, with an empty reply_comment_id. The detail lists it.
        server.add("comment", fieldMap("uid", PropertyPersistanceUtil.getLoginId(), "publish_id", field.get("publish_id"),
                "reply_comment_id", "", "content", "灯光很好"));

        FieldsListActivity fieldsList = fieldsList(main);
        waitRows(fieldsList, 1);
        View row = row(fieldsList, 0);
        // qiuchang_type "1" shows as the [室外] prefix, and type 入驻球场 shows as 已入驻.
        assertEquals("[室外]南山灯光球场", textOf(row, R.id.id_common_text));
        assertEquals("已入驻", textOf(row, R.id.id_common_edittext));
        assertEquals("0755-1234", textOf(row, R.id.id_common_text2));

        FieldDetailActivity detail = detail(fieldsList);
        // the loading overlay is gone once the detail has come
        assertNull(detail.findViewById(R.id.id_waitingview_text));
        assertEquals("[室外]南山灯光球场", textOf(detail, R.id.id_common_edittext));
        // Start and end times are joined with a hyphen.
        assertEquals("08:00-22:00", textOf(detail, R.id.id_common_edittext1));
        assertEquals("南山区科技园", textOf(detail, R.id.id_common_edittext2));
        // The app price is money × discount ÷ 10 = 80. The full 100 is shown separately along with
        // the discount label.
        assertEquals("80元/小时", textOf(detail, R.id.id_common_edittext3));
        assertEquals("100元/小时", textOf(detail, R.id.id_common_edittext6));
        assertEquals("APP订场8折", textOf(detail, R.id.id_common_text11));
        assertEquals("王经理", textOf(detail, R.id.id_common_edittext4));
        assertTrue(detail.findViewById(R.id.id_common_button).isClickable());
        final FieldDetailActivity shown = detail;
        // The comment loads after the detail, so rows are polled until the first one holds it.
        waitFor("comment", () -> rows(shown) > 0 && "灯光很好".equals(textOf(row(shown, 0), R.id.id_common_edittext)));

        // phone: a dialog, then the call; navigation: the map with the field's place
        detail.findViewById(R.id.id_common_edittext5).performClick();
        // Confirming the call dialog dials the number with its hyphen removed.
        clickDialogArea(R.id.id_common_dialog_relativelayout2);
        assertEquals("tel:07551234", Shadows.shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.id_menubar_navigation).performClick();
        Intent map = Shadows.shadowOf(detail).getNextStartedActivity();
        // The navigation activity is matched by the end of its class name, and its intent carries
        // the field's address.
        assertTrue(map.getComponent().getClassName().endsWith("BDLocationNavActivity"));
        assertEquals("南山区科技园", map.getStringExtra("location_address"));

        // The activity menu lists posts linked to this field. The seeded type 个人相约打球 shows as
        // 相约打球.
        detail.findViewById(R.id.id_menubar_activity).performClick();
        FieldHuodongListActivity activities = next(detail, FieldHuodongListActivity.class);
        waitRows(activities, 1);
        assertEquals("周末约球", textOf(row(activities, 0), R.id.id_common_text));
        assertEquals("相约打球", textOf(row(activities, 0), R.id.id_common_edittext1));

        // the same field from the games screen's "nearby fields"
        main.findViewById(R.id.id_menu_game).performClick();
        // The games screen's nearby-fields button reaches the same field through a different list.
        CityWarListActivity wars = next(main, CityWarListActivity.class);
        wars.findViewById(R.id.id_common_button2).performClick();
        FieldsListNearbyActivity nearby = next(wars, FieldsListNearbyActivity.class);
        // substring(4) drops the four-character prefix, such as [室外], before comparing the name.
        assertEquals("南山灯光球场", textOf(detail(nearby), R.id.id_common_edittext).substring(4));
    }

    @Test
    public void fieldTypePickerFiltersTheListAndAFoundFieldCannotBeBooked() throws Exception {
        MainActivity main = signIn();
        addField("南山灯光球场", "入驻球场");
        // A found field with qiuchang_type "0" (shown as [室内]), a free price, and no contact. Its
        // latitude is 0.01° north of the entered field.
        server.add("publish", fieldMap("publish_type", "6", "type", "发现球场", "subject", "社区篮球馆", "qiuchang_type", "0",
                "province", "广东", "city", "深圳", "money", "免费", "latitude", "22.563099", "longitude", "114.057868"));
        final FieldsListActivity fieldsList = fieldsList(main);
        // the newer field is further away: the nearer one comes first
        waitFor("fields by distance", () -> rows(fieldsList) == 2 && "2.2km".equals(textOf(row(fieldsList, 1), R.id.id_common_edittext2)));
        assertEquals("[室外]南山灯光球场", textOf(row(fieldsList, 0), R.id.id_common_text));
        assertEquals("1.1km", textOf(row(fieldsList, 0), R.id.id_common_edittext2));

        // The type button opens a list dialog that filters by field type.
        fieldsList.findViewById(R.id.id_common_button1).performClick();
        pickItem("室内场馆");
        waitFor("indoor fields", () -> rows(fieldsList) == 1 && textOf(row(fieldsList, 0), R.id.id_common_text).equals("[室内]社区篮球馆"));
        // A found field's row hides the 已入驻 label entirely (GONE).
        assertEquals(View.GONE, row(fieldsList, 0).findViewById(R.id.id_common_edittext).getVisibility());

        FieldDetailActivity detail = detail(fieldsList);
        // With no contact the detail shows 暂无, and booking is not clickable.
        assertEquals("免费", textOf(detail, R.id.id_common_edittext3));
        assertEquals("暂无", textOf(detail, R.id.id_common_edittext5));
        assertTrue(!detail.findViewById(R.id.id_common_button).isClickable());

        fieldsList.findViewById(R.id.id_common_button1).performClick();
        pickItem("已入驻球场");
        waitFor("entered fields", () -> rows(fieldsList) == 1 && textOf(row(fieldsList, 0), R.id.id_common_text).equals("[室外]南山灯光球场"));
    }

    @Test
    public void noFieldsNearbyIsSaid() throws Exception {
        MainActivity main = signIn();
        // The only field is in a city other than the one the seeded fields use, and it has no
        // coordinates. The list stays empty and the toast says there are no records.
        server.add("publish", fieldMap("publish_type", "6", "type", "入驻球场", "subject", "天河球场", "province", "广东", "city", "广州"));
        FieldsListActivity fieldsList = fieldsList(main);
        waitFor("no records", () -> "暂无记录".equals(lastToast()));
        assertEquals(0, rows(fieldsList));
    }

    // ---------------------------------------------------------------- publish a field

    @Test
    public void enterAFieldFromTheFieldsListIsUploadedStoredAndListed() throws Exception {
        MainActivity main = signIn();
        FieldsListActivity fieldsList = fieldsList(main);
        fieldsList.findViewById(R.id.id_common_button3).performClick();
        final FieldPublishActivity publish = next(fieldsList, FieldPublishActivity.class);

        publish.findViewById(R.id.id_common_imageview1).performClick();
        // The cover image goes through the picker and crop, and is uploaded as one image record
        // whose path becomes images.
        answerImagePickerAndCrop(publish);
        typeText(publish, R.id.id_common_row_cell_text13, "福田体育公园");
        // Times are entered as hour and minute through the time pickers and stored as "HH:mm".
        pickTime(publish, R.id.id_common_layout2, 9, 0);
        pickTime(publish, R.id.id_common_layout3, 21, 0);
        typeText(publish, R.id.id_common_row_cell_text44, "120");
        pickPlace(publish);
        // The discount list's 7折 is stored as "7".
        publish.findViewById(R.id.id_common_layout10).performClick();
        pickItem("7折");
        publish.findViewById(R.id.id_common_layout20).performClick();
        clickDialogArea(R.id.id_common_dialog_relativelayout2);
        // Of the text rows, text63 holds the contact, text73 the phone, text93 the company and
        // text83 the introduction.
        typeText(publish, R.id.id_common_row_cell_text63, "李先生");
        typeText(publish, R.id.id_common_row_cell_text73, "13800138000");
        typeText(publish, R.id.id_common_row_cell_text93, "福田体育中心");
        typeText(publish, R.id.id_common_row_cell_text83, "六片室外场");
        clickNavRight(publish);
        waitFor("published", () -> publish.isFinishing());

        assertEquals(1, server.records("image").size());
        Map<String, String> stored = server.records("publish").get(0);
        assertEquals("6", stored.get("publish_type"));
        assertEquals("入驻球场", stored.get("type"));
        assertEquals("福田体育公园", stored.get("subject"));
        assertEquals(server.records("image").get(0).get("path"), stored.get("images"));
        assertEquals("09:00", stored.get("start_time"));
        assertEquals("21:00", stored.get("end_time"));
        assertEquals("120", stored.get("money"));
        assertEquals("7", stored.get("discount"));
        assertEquals("1", stored.get("qiuchang_type"));
        assertEquals("广东", stored.get("province"));
        assertEquals("深圳", stored.get("city"));
        // The address stored is province plus 省 and city plus 市, built from the picked place.
        assertEquals("广东省深圳市", stored.get("address"));
        assertEquals("福田体育中心", stored.get("company"));
        assertEquals("13800138000", stored.get("phone"));

        // listed on a phone 0.01° (1.1 km) north of where it was entered, with its distance
        FieldsListActivity again = fieldsList(signInElsewhere("qq-player", "球员", 0.01));
        // The second phone has to compute its own distance and type label for the new field.
        waitFor("the field's distance", () -> rows(again) == 1 && "1.1km".equals(textOf(row(again, 0), R.id.id_common_edittext2)));
        assertEquals("[室外]福田体育公园", textOf(row(again, 0), R.id.id_common_text));
        assertEquals("已入驻", textOf(row(again, 0), R.id.id_common_edittext));
    }

    @Test
    public void foundFieldFormSaysWhatIsMissingAndSendsItsFreeOrPaidChoice() throws Exception {
        MainActivity main = signIn();
        FieldsListActivity fieldsList = fieldsList(main);
        fieldsList.findViewById(R.id.id_common_button2).performClick();
        final FieldPublishActivity publish = next(fieldsList, FieldPublishActivity.class);
        // The found-field form hides the discount row.
        assertEquals(View.GONE, publish.findViewById(R.id.id_common_layout100).getVisibility());

        // Publishing checks the fields in a fixed order, and each press reports only the first one
        // missing: image, then fee, then field type, then introduction.
        clickNavRight(publish);
        assertEquals("请选择图片！", lastToast());
        publish.findViewById(R.id.id_common_imageview1).performClick();
        answerImagePickerAndCrop(publish);
        typeText(publish, R.id.id_common_row_cell_text13, "社区篮球馆");
        pickTime(publish, R.id.id_common_layout2, 8, 0);
        pickTime(publish, R.id.id_common_layout3, 20, 0);
        clickNavRight(publish);
        assertEquals("请选择费用！", lastToast());
        // In the fee dialog, relativelayout1 selects free, which is stored as 免费.
        publish.findViewById(R.id.id_common_layout4).performClick();
        clickDialogArea(R.id.id_common_dialog_relativelayout1);
        pickPlace(publish);
        clickNavRight(publish);
        assertEquals("请选择球场类型！", lastToast());
        publish.findViewById(R.id.id_common_layout20).performClick();
        clickDialogArea(R.id.id_common_dialog_relativelayout1);
        clickNavRight(publish);
        assertEquals("请填写球场简介！", lastToast());
        // Nothing is uploaded until every check passes, even though the image was chosen earlier.
        assertEquals(0, server.records("image").size());

        typeText(publish, R.id.id_common_row_cell_text83, "室内木地板");
        clickNavRight(publish);
        waitFor("published", () -> publish.isFinishing());
        Map<String, String> stored = server.records("publish").get(0);
        assertEquals("发现球场", stored.get("type"));
        assertEquals("免费", stored.get("money"));
        assertEquals("0", stored.get("qiuchang_type"));
        // A found field stores an empty discount.
        assertEquals("", stored.get("discount"));
    }

    @Test
    public void enteringAFieldNeedsTheAgreementTicked() throws Exception {
        MainActivity main = signIn();
        FieldsListActivity fieldsList = fieldsList(main);
        fieldsList.findViewById(R.id.id_common_button3).performClick();
        FieldPublishActivity publish = next(fieldsList, FieldPublishActivity.class);
        publish.findViewById(R.id.id_common_imageview1).performClick();
        answerImagePickerAndCrop(publish);
        typeText(publish, R.id.id_common_row_cell_text13, "福田体育公园");
        pickTime(publish, R.id.id_common_layout2, 9, 0);
        pickTime(publish, R.id.id_common_layout3, 21, 0);
        typeText(publish, R.id.id_common_row_cell_text44, "120");
        pickPlace(publish);
        publish.findViewById(R.id.id_common_layout10).performClick();
        pickItem("7折");
        publish.findViewById(R.id.id_common_layout20).performClick();
        clickDialogArea(R.id.id_common_dialog_relativelayout2);
        typeText(publish, R.id.id_common_row_cell_text63, "李先生");
        // With the contact filled but no phone, publishing stops at the phone.
        clickNavRight(publish);
        assertEquals("请填写联系电话！", lastToast());
        typeText(publish, R.id.id_common_row_cell_text73, "13800138000");
        typeText(publish, R.id.id_common_row_cell_text93, "福田体育中心");
        typeText(publish, R.id.id_common_row_cell_text83, "六片室外场");
        // After this tap on the agreement row, publishing is refused with the agreement message
        // and nothing is stored.
        publish.findViewById(R.id.id_common_layout_check).performClick();
        clickNavRight(publish);
        assertEquals("请阅读并同意《球场入驻协议》", lastToast());
        assertEquals(0, server.records("publish").size());
        assertAgreementLabelOpensItsPage(publish);
    }

    // ---------------------------------------------------------------- book and pay, my orders

    @Test
    public void bookAndPayForAFieldThenUseTheOrderInMyOrders() throws Exception {
        MainActivity main = signIn();
        Map<String, String> field = addField("南山灯光球场", "入驻球场");
        FieldDetailActivity detail = detail(fieldsList(main));

        // unpaid (the stand-in's default): no success title
        book(detail, "1.5", 1);
        // The first booking ends unpaid, so its result dialog has the generic title instead of an
        // order title.
        assertEquals("提示", Shadows.shadowOf(payResult()).getTitle().toString());
        StubPayment.setPaid(true);
        book(detail, "1.5", 1);
        AlertDialog result = payResult();
        // Index 1, because the unpaid booking already created order 0.
        Map<String, String> order = server.records("order").get(1);
        assertEquals(PropertyPersistanceUtil.getLoginId(), order.get("uid"));
        assertEquals(field.get("publish_id"), order.get("product_publish_id"));
        assertEquals("qiuchang", order.get("order_for_what"));
        assertEquals("支付宝", order.get("order_pay_type"));
        assertEquals("1.5", order.get("product_number"));
        // The total is 1.5 hours × 80 per hour = 120, and the same amount and the order id are
        // what the last payment call received.
        assertEquals("120", order.get("total"));
        assertEquals("支付成功", Shadows.shadowOf(result).getMessage().toString());
        assertEquals("球场订场,订单号:" + order.get("order_id"), Shadows.shadowOf(result).getTitle().toString());
        StubPayment.Payment payment = StubPayment.getPayments().get(StubPayment.getPayments().size() - 1);
        assertEquals(order.get("order_id"), payment.mOutTradeNo);
        assertEquals("120", payment.mPrice);

        // my team's upgrade order is no booking: 我的订单 leaves it out
        server.add("order", fieldMap("uid", PropertyPersistanceUtil.getLoginId(), "order_for_what", "upgrade", "product_subject", "深圳飞鹰"));
        main.findViewById(R.id.core_main_tab_person).performClick();
        ShadowLooper.idleMainLooper();
        // This row on the person tab opens my orders.
        main.findViewById(R.id.id_common_layout41).performClick();
        final MyOrderListActivity orders = next(main, MyOrderListActivity.class);
        // Two rows: the paid order and the earlier unpaid one, newest first. The upgrade order is
        // left out.
        waitRows(orders, 2);
        // Using the unpaid order is refused with the server's reason. Its button stays unchanged,
        // and its use status stays "0".
        row(orders, 1).findViewById(R.id.id_common_button).performClick();
        waitFor("unpaid refused", () -> "使用失败：订单未支付".equals(lastToast()));
        assertEquals("立即使用", textOf(row(orders, 1), R.id.id_common_button));
        assertEquals("0", server.records("order").get(0).get("order_use_status"));
        View row = row(orders, 0);
        assertEquals(order.get("order_id"), textOf(row, R.id.id_common_row_cell_text13));
        assertEquals("南山灯光球场", textOf(row, R.id.id_common_row_cell_text23));
        // The total, four spaces, then the hours in brackets.
        assertEquals("120    [有效时长1.5小时]", textOf(row, R.id.id_common_row_cell_text53));
        assertEquals("立即使用", textOf(row, R.id.id_common_button));

        row.findViewById(R.id.id_common_button).performClick();
        // Using the paid order sets its use status to "2", and the button then reads 已使用.
        waitFor("order used", () -> "2".equals(server.records("order").get(1).get("order_use_status")));
        waitFor("shown used", () -> "已使用".equals(textOf(row(orders, 0), R.id.id_common_button)));

        // Tapping the order's layout1 reopens the field's detail, passing the field's publish_id
        // as info_id.
        row(orders, 0).findViewById(R.id.id_common_layout1).performClick();
        FieldDetailActivity again = next(orders, FieldDetailActivity.class);
        assertEquals(field.get("publish_id"), again.getIntent().getStringExtra("info_id"));
    }

    @Test
    public void payingByWeChatNeedsItInstalledAndTheBillingServiceAnswersUnpaid() throws Exception {
        MainActivity main = signIn();
        addField("南山灯光球场", "入驻球场");
        FieldDetailActivity detail = detail(fieldsList(main));

        // Two hours with pay row 2. The order is created before the check for the installed app,
        // so the refusal still leaves a stored order with its pay type.
        book(detail, "2", 2);
        waitFor("no WeChat", () -> "请先安装微信客户端".equals(lastToast()));
        assertEquals(1, server.records("order").size());
        assertEquals("微信", server.records("order").get(0).get("order_pay_type"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers the package with Robolectric's package manager, so the app's installed-app
        // check passes on the second try.
        Shadows.shadowOf(app().getPackageManager()).installPackage(weChat);
        book(detail, "2", 2);
        AlertDialog result = payResult();
        // The paid flag is false here (reset by unpaid()), so the payment reports unpaid. The
        // total is 2 × 80 = 160.
        assertEquals("未支付", Shadows.shadowOf(result).getMessage().toString());
        assertEquals("160", server.records("order").get(1).get("total"));
    }

    @Test
    public void aFailedOrderShowsTheServersReason() throws Exception {
        MainActivity main = signIn();
        Map<String, String> field = addField("南山灯光球场", "入驻球场");
        FieldDetailActivity detail = detail(fieldsList(main));
        // The payment count is recorded first, to show that a refused order never reaches payment.
        int payments = StubPayment.getPayments().size();
        // the field is taken off the server while its page is open
        post("ArticleDelete", "publish_id=" + field.get("publish_id"));

        book(detail, "1", 1);
        waitFor("failure", () -> lastToast() != null && lastToast().startsWith("提交失败"));
        // The toast carries the server's own reason after the 提交失败 prefix. No order is stored and
        // no payment is added.
        assertEquals("提交失败：订单对象不存在", lastToast());
        assertEquals(0, server.records("order").size());
        assertEquals(payments, StubPayment.getPayments().size());
    }
}
