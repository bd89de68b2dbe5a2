/*
 * Robolectric tests for the Home tab of HomePageActivity and the screens it opens: the city, the
 * statistics, the help-request, volunteer and organisation lists, taking a help request and
 * signing up for an activity. CityGeocoder answers every reverse geocode with 北京市, and located()
 * seeds a GPS fix, so the city shown depends only on whether the location permission was granted.
 * Tests log in through the harness, start an activity, let pending work settle and then read
 * texts, lists, toasts and popups. Navigation is followed by hand: a test takes the next started
 * Intent from the activity's shadow and starts it itself. Some tests first add data to the
 * backend, over its HTTP API or by reflection into its user list.
 */
package com.zallerix.timebank;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zallerix.timebank.activity.HelpParticularsActivity;
import com.zallerix.timebank.activity.HomePageActivity;
import com.zallerix.timebank.activity.IndentActivity;
import com.zallerix.timebank.activity.LoginActivity;
import com.zallerix.timebank.activity.OrderResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registers the geocoder shadow for every test in this class, so no test needs a real geocoding
 * service.
 */
@Config(shadows = HomeTest.CityGeocoder.class)
public class HomeTest extends Harness {

    /**
     * Replaces Geocoder.getFromLocation. Any coordinates give a one-element list whose locality is
     * 北京市, and the max argument is ignored.
     */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("北京市");
            return Collections.singletonList(a);
        }
    }

    /**
     * When granted is false the coarse location permission is left ungranted, but the fix is still
     * stored, so only the permission decides the outcome.
     */
    private static void located(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.95);
        fix.setLongitude(116.41);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Seeds the GPS provider's last known location at 39.95, 116.41, which CityGeocoder then
        // turns into 北京市.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    // Home tab dashboard: city, statistics, banner, own credit, KFB and service count
    @Test
    public void dashboard() {
        located(true);
        login("13800000001", "abc123");
        Activity home = start(HomePageActivity.class);
        assertEquals("北京市", text(home, R.id.home_fragment_address));
        // These figures come from the backend's seeded data: one volunteer and zero service hours.
        assertEquals("1", text(home, R.id.number_of_volunteers));
        assertEquals("0", text(home, R.id.hours));
        // The banner view is a ViewGroup whose first child is its ViewPager. The count of 2 is the
        // number of banner pages.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // two replies write this field (level and level text); the later one stays
        assertTrue(text(home, R.id.service_credit).matches("1|一星志愿者"));
        assertEquals("120", text(home, R.id.service_kfb));
        assertEquals("0", text(home, R.id.service_number));
        // The login prompt on the Home tab is hidden once a user is logged in.
        assertFalse(home.findViewById(R.id.tv_login).isShown());
    }

    // Home tab after the screen is rebuilt (e.g. turned): its lists are back, with their rows shown
    @Test
    public void homeRebuilt() {
        located(true);
        // Built through an ActivityController instead of start() so that recreate() can be called
        // later. No user is logged in here.
        ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
        settle();
        // The pager height is read before recreating, and the assertion checks that the rebuilt
        // screen gets the same height.
        int height = c.get().findViewById(R.id.view_pager).getLayoutParams().height;
        c.recreate();
        settle();
        assertEquals(height, c.get().findViewById(R.id.view_pager).getLayoutParams().height);
        assertEquals(1, ((RecyclerView) c.get().findViewById(R.id.help_others_recycler)).getAdapter().getItemCount());
        // The rendered screen text is passed as the failure message, so a failing run shows what
        // was actually on screen.
        assertTrue(screen(c.get()), screen(c.get()).contains("王秀兰"));
    }

    // Home tab: the city follows the answer to the location permission request
    @Test
    public void locationPermission() {
        // Without the permission the activity has to ask for it, and answer() then replies to that
        // request.
        located(false);
        Activity home = answer(PackageManager.PERMISSION_DENIED);
        assertEquals("权限已拒绝,不能定位", toast());
        // After a denial no city is looked up, so the address field stays empty.
        assertEquals("", text(home, R.id.home_fragment_address));
        home = answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("北京市", text(home, R.id.home_fragment_address));
    }

    /**
     * Starts Home and reads its last permission request from the shadow. On a grant it also grants
     * the same permissions to the application, so the app's own permission check agrees with the
     * result it is handed. It then delivers a one-element result array with the request's code.
     */
    private Activity answer(int grant) {
        Activity home = start(HomePageActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        if (grant == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{grant});
        // Lets the location lookup and geocoding that follow the result finish before the city is
        // read.
        settle();
        return home;
    }

    // Help requests: a volunteer takes a request from the list and finds it in the orders
    @Test
    public void takeHelpRequest() {
        located(true);
        login("13800000001", "abc123");
        Activity home = start(HomePageActivity.class);
        RecyclerView list = home.findViewById(R.id.help_others_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        // Clicking the first row opens the request detail with pkId 1 as an int extra.
        click(list.getChildAt(0));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("pkId", 0));
        Activity detail = start(open);
        assertTrue(screen(detail), screen(detail).contains("帮忙修理收音机"));
        click(detail, R.id.order_receiving);
        View hint = popup();
        // The first confirm comes before the agreement checkbox is ticked, so it is refused with a
        // toast and nothing starts.
        click(hint.findViewById(R.id.order_tv_two));
        assertEquals("请先同意时间银行用户接单协议", toast());
        click(hint.findViewById(R.id.order_cb));
        click(hint.findViewById(R.id.order_tv_two));
        // Once the box is ticked, the confirm opens OrderResultActivity with the requester's name
        // and phone as extras.
        Intent result = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("王秀兰", result.getStringExtra("friendName"));
        assertEquals("13800000002", result.getStringExtra("contactPhone"));
        assertTrue(screen(start(result)).contains("求助人：王秀兰"));
        // Taking the same request a second time is refused with 接取失败.
        click(detail, R.id.order_receiving);
        click(popup().findViewById(R.id.order_cb));
        click(popup().findViewById(R.id.order_tv_two));
        assertEquals("接取失败", toast());
        // indentstatu 全部 opens the order list on its all-orders tab, where the new order shows
        // with 开始订单.
        Activity orders = start(new Intent(home, IndentActivity.class).putExtra("indentstatu", "全部"));
        String s = screen(orders);
        assertTrue(s, s.contains("帮忙修理收音机") && s.contains("开始订单"));
    }

    // Taking a help request: login first, back on the same page a volunteer gets the agreement, and nobody takes their own request
    @Test
    public void takeOwnRequest() {
        // Not logged in, so the first click on the receive button must send the user to
        // LoginActivity.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HelpParticularsActivity.class).putExtra("pkId", 1);
        Activity detail = start(open);
        click(detail, R.id.order_receiving);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        login("13800000001", "abc123");
        // After logging in and returning to the same detail screen, the click opens the agreement
        // popup and starts no activity.
        click(returnTo(detail), R.id.order_receiving);
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertNotNull(popup().findViewById(R.id.order_tv_two));
        // 13800000002 is the requester of pkId 1 (the contactPhone in takeHelpRequest), so
        // receiving it is refused.
        login("13800000002", "abc123");
        click(start(open), R.id.order_receiving);
        assertEquals("您不能接自己发布的订单!", toast());
    }

    // Taking a help request: the agreement waits for the request's detail, and a request without photos can be taken
    @Test
    public void takeRequestWithoutPhotos() throws Exception {
        login("13800000001", "abc123");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HelpParticularsActivity.class);
        // No request with pkId 2 exists yet, so its detail never loads and no agreement popup
        // appears.
        click(start(open.putExtra("pkId", 2)), R.id.order_receiving);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Creates a request by user 2 with only a title and no photos. The test relies on this
        // being the request pkId 2 then loads.
        api("welfare/addOrUpdatePublicProject?loggedUserInfoId=2&serviceTitle=radio");
        // The same Intent, still carrying pkId 2, is started again now that the request exists.
        Activity detail = start(open);
        click(detail, R.id.order_receiving);
        click(popup().findViewById(R.id.order_cb));
        click(popup().findViewById(R.id.order_tv_two));
        assertEquals(OrderResultActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    // Help request list: load-more appends the next page, coming back to Home and pull-to-refresh start again from page 1
    @Test
    public void helpListPages() throws Exception {
        located(true);
        for (int i = 1; i <= 10; i++) {
            // Posts ten requests straight to the backend at the timebank.base.url system property.
            // With the seeded one that makes 11, so the first page of 10 leaves one for load-more.
            new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("timebank.base.url") + "welfare/addOrUpdatePublicProject")
                    .post(new FormBody.Builder().add("loggedUserInfoId", "2").add("serviceTitle", "求助" + i).build()).build()).execute().close();
        }
        Activity home = start(HomePageActivity.class);
        RecyclerView list = home.findViewById(R.id.help_others_recycler);
        SmartRefreshLayout layout = home.findViewById(R.id.smart_refresh_layout);
        assertEquals(10, list.getAdapter().getItemCount());
        layout.autoLoadMore();
        // Idles the main looper so the refresh layout's delayed load-more runs before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        settle();
        // Position 10, the eleventh row, holds the seeded 帮忙修理收音机 request, so it comes after the
        // ten new ones.
        assertTrue(texts(list.findViewHolderForAdapterPosition(10).itemView).contains("帮忙修理收音机"));
        // Opening a row and coming back reloads the list from page 1, so the count falls back from
        // 11 to 10.
        click(list.getChildAt(0));
        returnTo(home);
        assertEquals(10, list.getAdapter().getItemCount());
        layout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
        // A pull-to-refresh after another load-more also starts again from page 1, giving 10 rows.
        layout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    // Volunteer list: a row shows three skills and "...", and load-more appends the next page
    @Test
    public void volunteerListPages() throws Exception {
        // Reaches the backend's user list through reflection on its private fields, so users can
        // be added without an API call.
        Field data = BackendServer.class.getDeclaredField("d");
        data.setAccessible(true);
        Field users = data.getType().getDeclaredField("users");
        users.setAccessible(true);
        List<Object> all = (List<Object>) users.get(data.get(server));
        for (int i = 0; i < 10; i++) {
            // Gson builds BackendServer$User objects from lenient JSON: ids 100 to 109,
            // volunteerAuditCode 2 and six skills each.
            all.add(new Gson().fromJson("{id: " + (100 + i) + ", realName: '志愿者" + i + "', volunteerAuditCode: 2, specialSkill: [a, b, c, d, e, f]}",
                    Class.forName("backend.BackendServer$User")));
        }
        Activity home = start(HomePageActivity.class);
        RecyclerView list = home.findViewById(R.id.Volunteer_Recyclerview);
        // Only 10 rows show at first; after load-more the count is 11, so one more volunteer was
        // already in the backend.
        assertEquals(10, list.getAdapter().getItemCount());
        RecyclerView skills = list.getChildAt(0).findViewById(R.id.volunteer_recyclerview);
        String shown = "";
        // Only visible skill cells are joined, so hidden cells don't count: six skills show as a,
        // b, c and "...".
        for (int i = 0; i < skills.getChildCount(); i++) {
            shown += skills.getChildAt(i).getVisibility() == View.VISIBLE ? texts(skills.getChildAt(i)) : "";
        }
        assertEquals("a\nb\nc\n...\n", shown);
        ((SmartRefreshLayout) home.findViewById(R.id.smart_refres_layout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
    }

    // Organisations: browse, open an organisation and one of its activities, and sign up
    @Test
    public void signUpForActivity() {
        Activity home = start(HomePageActivity.class);
        RecyclerView orgs = home.findViewById(R.id.volunteer_rv);
        click(orgs.getChildAt(0));
        Intent open = shadowOf(home).getNextStartedActivity();
        // The organisation id travels as the String "1", not as an int.
        assertEquals("1", open.getStringExtra("orgId"));
        Activity org = start(open);
        assertEquals("和平里社区志愿服务队", text(org, R.id.volunteer_organ_title));
        assertEquals("13800000001", text(org, R.id.volunteer_organ_phone));
        assertEquals("36", text(org, R.id.volunteer_organ_number));
        // This button switches the organisation page to its activity list.
        click(org, R.id.volunteer_organ_b);
        RecyclerView acts = org.findViewById(R.id.volunteer_organ_recycler);
        assertTrue(texts(acts.getChildAt(0)).contains("重阳节敬老活动"));
        click(acts.getChildAt(0));
        Intent detail = shadowOf(org).getNextStartedActivity();
        assertEquals("1", detail.getStringExtra("activityId"));
        Activity act = start(detail);
        click(act, R.id.organ_activity_detail_enter);
        // Signing up while logged out opens LoginActivity first.
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        login("13800000002", "abc123");
        // After logging in and returning, the activity detail shows its title and an empty
        // participant list.
        returnTo(act);
        assertEquals("重阳节敬老活动", text(act, R.id.organ_activity_detail_title));
        RecyclerView people = act.findViewById(R.id.organ_activity_detail_rv);
        assertEquals(0, people.getAdapter().getItemCount());
        // A successful sign-up shows a toast, turns the button into a disabled 已报名 and adds the
        // user to the participant list.
        click(act, R.id.organ_activity_detail_enter);
        assertEquals("报名成功", toast());
        assertEquals("已报名", text(act, R.id.organ_activity_detail_enter));
        assertFalse(act.findViewById(R.id.organ_activity_detail_enter).isEnabled());
        assertEquals(1, people.getAdapter().getItemCount());
    }
}
