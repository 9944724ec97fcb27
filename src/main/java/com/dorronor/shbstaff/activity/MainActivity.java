/*
 * Runs the staff home screen: a toolbar with a navigation drawer of profile and management links,
 * and a three-page pager of order fragments whose tab titles carry counts. initView binds views,
 * registers with EventBus and may forward the launch intent to an order detail screen. initData
 * relies on views bound there, so it must run afterwards; it builds the drawer, the list and the
 * pager and starts a one-time app version check. Each onResume posts message 1 to the handler,
 * which fetches the staff account; a successful response fills the shared data field, caches it in
 * Hawk, may start the order polling service and refreshes the drawer header. EventBus subscribers,
 * keyed by tag, drive the network banner, tab badges, service start and stop, and the login
 * redirect.
 */
package com.dorronor.shbstaff.activity;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.adapter.IndicatorAdapter;
import com.dorronor.shbstaff.adapter.IndicatorEntry;
import com.dorronor.shbstaff.adapter.ManagerItemAdapter;
import com.dorronor.shbstaff.fragment.Assign;
import com.dorronor.shbstaff.fragment.Transfer;
import com.dorronor.shbstaff.fragment.WaitComplete;
import com.dorronor.shbstaff.fragment.WaitProcess;
import com.dorronor.shbstaff.fragment.WaitReceive;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.ActivityCollector;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.Global;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.service.AlarmService;
import com.dorronor.shbstaff.service.RequestOrderService;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.JumpToUtils;
import com.dorronor.shbstaff.utils.PermissionsUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.BadgeTextView;
import com.dorronor.shbstaff.widget.CallDialog;
import com.dorronor.shbstaff.widget.GlideCircleTransform;
import com.orhanobut.hawk.Hawk;

import ezy.assist.compat.SettingsCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends CheckPermissionsActivity, which supplies needPermissions and checkPermissions, and acts
 * as the click listener for the history, verify and profile views.
 */
public class MainActivity extends CheckPermissionsActivity implements View.OnClickListener {
    /**
     * Extra keys read by checkAndToOrderDetail: the first is the boolean gate, and the other two
     * carry the order id and its source.
     */
    public static final String INTENT_PARAM_IS_TO_DETIAL = "isToDetail";
    public static final String INTENT_PARAM_ORDER_ID = "orderID";
    public static final String INTENT_PARAM_ORDER_FROM = "orderFrom";

    @BindView(R.id.tv_assigned)
    TextView tvAssigned;
    @BindView(R.id.tv_transfer)
    TextView tvTransfer;

    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.main_drawerlayout)
    DrawerLayout mainDrawerlayout;
    @BindView(R.id.main_viewpager)
    ViewPager mainViewpager;
    @BindView(R.id.manager_list)
    RecyclerView managerList;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.is_verify)
    TextView goVerify;
    @BindView(R.id.user_layout)
    RelativeLayout userLayout;
    @BindView(R.id.tv_history_order)
    TextView tvHistoryOrder;
    private CallDialog dialog;
    @BindView(R.id.mi_indicator)
    MagicIndicator miIndicator;
    @BindView(R.id.no_net)
    LinearLayout noNet;
    ActionBarDrawerToggle mToggle;

    /**
     * Set in initView to the most recent instance, giving other code a static handle on it.
     */
    public static MainActivity instance;

    @BindView(R.id.mReceivingBadge)
    BadgeTextView mReceivingBadge;
    @BindView(R.id.mPendingBadge)
    BadgeTextView mPendingBadge;
    @BindView(R.id.mCompleteBadge)
    BadgeTextView mCompleteBadge;


    /**
     * Latest staff account from requestAccount. It stays null until the first successful response
     * and is read by initAccount and onClick.
     */
    Data data;

    Fragment waitReceivingFragment, waitPendingFragment, orderCompleteFragment;
    FragmentManager fragmentManager;
    FragmentPagerAdapter pagerAdapter;
    List<Fragment> fragments = new ArrayList<>();
    List<String> managerTitle = new ArrayList<>();
    List<Integer> managerIcon = new ArrayList<>();
    ManagerItemAdapter managerAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Message what 1 triggers requestAccount. onResume sends it, so the account is refreshed each
     * time the screen comes back.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) requestAccount();
        }
    };
    /**
     * Stays true until a version check succeeds, so a failed check at startup lets a later
     * non-forced call try again.
     */
    private boolean isFirstUpdata = true;
    /**
     * Created in initData and reused to start and stop RequestOrderService, so stopService targets
     * the same component that was started.
     */
    Intent requestOrderServiceI;

    private ArrayList<IndicatorEntry> mIndicatorEntryList = new ArrayList<>();

    private IndicatorAdapter indicatorAdapter;

    /**
     * Collects every installed package name and checks membership. When the package list is null,
     * the name list stays empty and the result is false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * Builds an intent that relaunches this activity with the detail flag set. It is consumed by
     * checkAndToOrderDetail, either from initView or from onNewIntent.
     */
    public static Intent getToOrderDetailIntent(Context context, String id, String from) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INTENT_PARAM_IS_TO_DETIAL, true);
        intent.putExtra(INTENT_PARAM_ORDER_ID, id);
        intent.putExtra(INTENT_PARAM_ORDER_FROM, from);
        return intent;
    }

    /**
     * Does nothing unless the detail flag is set. Every order, whatever its orderFrom, opens the
     * order detail screen, which handles both kinds.
     */
    private void checkAndToOrderDetail(Intent intent) {
        if (!intent.getBooleanExtra(INTENT_PARAM_IS_TO_DETIAL, false)){
            return;
        }
        String id = intent.getStringExtra(INTENT_PARAM_ORDER_ID);
        // Only the id is forwarded; the orderFrom extra put by getToOrderDetailIntent is not read
        // here.
        startActivity(OrderDetailActivity.Companion.buildIntent(this, id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Goes through the handler rather than calling requestAccount directly; the request itself
        // runs asynchronously through Retrofit enqueue.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        instance = this;
        // Pairs with unregister in onDestroy; the @Subscriber methods below receive posts only
        // while the activity is registered.
        EventBus.getDefault().register(this);
        // Handles an order detail request carried by the launching intent; later requests arrive
        // through onNewIntent.
        checkAndToOrderDetail(getIntent());

        // Each tap builds a fresh Assign or Transfer instance and passes it to OrderListActivity.
        tvAssigned.setOnClickListener(view -> startActivity(OrderListActivity.Companion.buildIntent(this, new Assign())));
        tvTransfer.setOnClickListener(view -> startActivity(OrderListActivity.Companion.buildIntent(this, new Transfer())));

        initNavigator();
        mustGivePermission();

    }

    /**
     * Tabs start with a count of "0" and are updated in place by onCountChange. Tapping a tab
     * moves the pager, and ViewPagerHelper keeps the indicator following swipes.
     */
    private void initNavigator() {
        CommonNavigator titleNavigator = new CommonNavigator(this);
        indicatorAdapter = new IndicatorAdapter();
        mIndicatorEntryList.add(new IndicatorEntry("待抢单", "0"));
        mIndicatorEntryList.add(new IndicatorEntry("待取送", "0"));
        mIndicatorEntryList.add(new IndicatorEntry("待完成", "0"));
        indicatorAdapter.setData(mIndicatorEntryList);
        indicatorAdapter.setOnTabSelectListener(integer -> {
            mainViewpager.setCurrentItem(integer);
            // The listener is a Kotlin function type, so the lambda must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        titleNavigator.setAdapter(indicatorAdapter);
        titleNavigator.setAdjustMode(true);
        miIndicator.setNavigator(titleNavigator);
        ViewPagerHelper.bind(miIndicator, mainViewpager);
    }

    /**
     * Reads the keys wait_qiang, wait_pei and wait_complete for tabs 0 to 2, in the order
     * initNavigator added them, plus assign and transfer for the two banner links. Each banner
     * shows only for a parsed count above zero; for example, assign "3" shows the assigned text
     * formatted with 3, while "0" hides it.
     */
    public void onCountChange(HashMap<String, String> taskCount) {
        mIndicatorEntryList.get(0).setCount(taskCount.get("wait_qiang"));
        mIndicatorEntryList.get(1).setCount(taskCount.get("wait_pei"));
        mIndicatorEntryList.get(2).setCount(taskCount.get("wait_complete"));
        indicatorAdapter.notifyDataSetChanged();

        int waitAssign = Utils.parseInt(taskCount.get("assign"));
        int transfer = Utils.parseInt(taskCount.get("transfer"));

        if (waitAssign > 0) {
            tvAssigned.setVisibility(View.VISIBLE);
            tvAssigned.setText(getString(R.string.assigned_order_format, waitAssign));
        } else {
            tvAssigned.setVisibility(View.GONE);
        }

        if (transfer > 0) {
            tvTransfer.setVisibility(View.VISIBLE);
            tvTransfer.setText(getString(R.string.transfer_order_format, transfer));

        } else {
            tvTransfer.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {
        super.initData();
        requestOrderServiceI = new Intent(this, RequestOrderService.class);
        // AlarmService is started on every initData, whatever the account status.
        startService(new Intent(this, AlarmService.class));
        mainToolbar.setTitle("");
        tvHistoryOrder.setOnClickListener(this);
        goVerify.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        setSupportActionBar(mainToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToggle = new ActionBarDrawerToggle(this, mainDrawerlayout, mainToolbar, R.string.打开, R.string.关闭) {
            /**
             *  抽屉打开的回调
             * @param drawerView
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            /**
             * 在抽屉关闭的时候回调
             *
             * @param drawerView
             */
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // syncState aligns the toolbar icon with the drawer's current state; registering the
        // toggle as a drawer listener keeps the two in step afterwards.
        mToggle.syncState();
        mainDrawerlayout.addDrawerListener(mToggle);
        fragmentManager = getSupportFragmentManager();
        // A limit of 3 with three pages keeps every order fragment alive while swiping. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible fragment is resumed.
        mainViewpager.setOffscreenPageLimit(3);
        // Titles and icons are parallel lists: index i of managerTitle goes with index i of
        // managerIcon, and the click switch below relies on the same order.
        managerTitle.add(getString(R.string.资金管理));
        managerTitle.add(getString(R.string.消息管理));
        managerTitle.add(getString(R.string.统计报表));
        managerTitle.add(getString(R.string.应用设置));
        managerTitle.add(getString(R.string.骑手排行));

        // Page order is 0 WaitReceive, 1 WaitProcess, 2 WaitComplete. This must match the tab
        // entries in initNavigator and the pages selected in onNewIntent.
        waitReceivingFragment = new WaitReceive().obtainOrderFragment();
        waitPendingFragment = new WaitProcess().obtainOrderFragment();
        orderCompleteFragment = new WaitComplete().obtainOrderFragment();

        fragments.add(waitReceivingFragment);
        fragments.add(waitPendingFragment);
        fragments.add(orderCompleteFragment);

        managerIcon.add(R.mipmap.icon_money);
        managerIcon.add(R.mipmap.icon_message);
        managerIcon.add(R.mipmap.icon_tongji);//统计报表
        managerIcon.add(R.mipmap.setting);
        managerIcon.add(R.mipmap.icon_qixing);

        layoutManager = new LinearLayoutManager(MainActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        managerAdapter = new ManagerItemAdapter(MainActivity.this);
        managerAdapter.setData(managerTitle, managerIcon);
        managerList.setLayoutManager(layoutManager);
        managerList.setAdapter(managerAdapter);
        managerAdapter.notifyDataSetChanged();
        managerAdapter.setOnItemClickListener(new ManagerItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent();
                // Shifts the 0-based position to 1-based cases. Position 0 opens the web page at
                // the fixed address, 1 opens messages, 2 statistics, 3 settings, and 4 the ranking
                // page, whose URL comes from the last account response.
                switch (i + 1) {
                    case 5:
                        intent.setClass(MainActivity.this, WhatSpeechActivity.class);
                        intent.putExtra("url", Api.rank_url);
                        startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(MainActivity.this, TongJiActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent.setClass(MainActivity.this, WhatSpeechActivity.class);
                        intent.putExtra("url", "https://www.delivery.example/staff");
                        startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(MainActivity.this, MessageActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        Intent intent1 = new Intent(MainActivity.this, SettingActivity.class);
                        startActivity(intent1);
                        break;
                }
                // Runs for every position, including any position with no matching case.
                mainDrawerlayout.closeDrawers();
            }
        });
        // Serves the prebuilt fragments list instead of creating a new fragment for each position.
        pagerAdapter = new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        mainViewpager.setAdapter(pagerAdapter);

        // Passes isPress as false, so the check runs only while isFirstUpdata is still true.
        upData(this, false);
    }

    /**
     * Does nothing while data is null. A verify value of "0" or "2" shows the verify link with a
     * waiting or reapply message, and "3" shows it with its layout text. Any other value leaves
     * its visibility unchanged. The method also copies data.from into Global.from.
     */
    private void initAccount() {

        if (data != null) {
            if (data.verify.verify.equals("0")) {
                goVerify.setVisibility(View.VISIBLE);
                goVerify.setText(R.string.请耐心等待哦);
            } else if (data.verify.verify.equals("2")) {
                goVerify.setVisibility(View.VISIBLE);
                goVerify.setText(R.string.请重新申请哦);
            } else if (data.verify.verify.equals("3")) {
                goVerify.setVisibility(View.VISIBLE);
            }

            // A face that is empty or a single space falls back to the bundled default picture,
            // rounded by Utils.toRoundBitmap. Otherwise Glide loads the face with a circle
            // transform.
            if (!TextUtils.isEmpty(data.face) && !TextUtils.equals(data.face, " ")) {
                Glide.with(this).load(data.face + "").transform(new GlideCircleTransform(this)).into(head);
            } else {
                head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_default_pic)));
            }
            userPhone.setText(data.mobile);
            userName.setText(data.name);
            tv_type.setText(data.staff_level.title);
            Global.from = data.from;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the current verify object and uses request code 1, which onActivityResult
            // matches to refresh the account after a successful upload.
            case R.id.is_verify:
                Intent intent = new Intent(MainActivity.this, SetIdentityActivity.class);
                intent.putExtra("verify", data.verify);
                startActivityForResult(intent, 1);
                break;
            case R.id.user_layout:
                // The profile screen opens only once account data has loaded; the drawer closes
                // either way.
                if (data != null) {
                    startActivity(new Intent(MainActivity.this, BaseDataActivity.class).putExtra("face", data.face)
                            .putExtra("name", data.name).putExtra("mobile", data.mobile).putExtra("verify", data.verify));
                }
                mainDrawerlayout.closeDrawers();
                break;
            case R.id.tv_history_order:
                startActivity(new Intent(MainActivity.this, HistoryOrderActivity.class));
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from the verify screen, returning RESULT_OK, is handled here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ToastUtil.show(this, getString(R.string.上传成功));
            requestAccount();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-empty type selects a page: newOrder goes to page 0, paiOrder to page 1, and other
        // values do nothing. With no type, or before the pager is bound, the intent is checked for
        // an order detail request instead.
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type) || mainViewpager == null) {
            checkAndToOrderDetail(intent);
            return;
        }
        if (type.equals("newOrder")) {
            mainViewpager.setCurrentItem(0);
        } else if (type.equals("paiOrder")) {
            mainViewpager.setCurrentItem(1);
        }
    }

    /**
     * Refetches the account only when a true value is posted on account_changed.
     */
    @Subscriber(tag = "account_changed")
    private void accountUpdate(boolean changed) {
        if (changed) {
            requestAccount();
        }
    }

    /**
     * Untagged subscriber for boolean posts: a true value hides the no-network banner if it is
     * showing.
     */
    @Subscriber
    private void resetDrawableLayout(boolean t) {
        if (t) {
            if (noNet.getVisibility() == View.VISIBLE) {
                noNet.setVisibility(View.GONE);
            }
        }
    }

    @Subscriber(tag = "no_net")
    private void noNet(boolean state) {
        if (state) {
            noNet.setVisibility(View.VISIBLE);
        } else {
            noNet.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches staff/account/index asynchronously. On error "0" it replaces data, then updates
     * Api.rank_url, Global.intro and Api.show_chat (which defaults to "0" when empty), caches the
     * account under the Hawk key user and refreshes the header; a status of "1" also starts the
     * polling service. Error "101" posts the server message to the goLogin tag, which goLogin
     * below handles.
     */
    private void requestAccount() {
        Call<StaffResponse> call = HttpUtils.requestData("staff/account/index", "");
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse staffResponse = response.body();
                    if (staffResponse.error.equals("0")) {
                        data = staffResponse.data;
                        Api.rank_url = data.rank_url;
                        if (data.status.equals("1")) {
                            // From Android O, startForegroundService is the call for starting a
                            // service that will run in the foreground.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                startForegroundService(requestOrderServiceI);
                            } else {
                                startService(requestOrderServiceI);
                            }
                        }
                        Global.intro = data.intro;
                        Api.show_chat = TextUtils.isEmpty(data.show_chat) ? "0" : data.show_chat;
                        Hawk.put("user", data);
                        initAccount();
                    } else if ("101".equals(staffResponse.error)) {
                        EventBus.getDefault().post(staffResponse.message, "goLogin");
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            // Network failures are ignored here; connectivity is reflected through the no_net and
            // network_connected subscribers.
            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
            }
        });
    }

    @Subscriber(tag = "request_new_order")
    private void startAndStopRequestOrder(boolean isStart) {
        if (isStart) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(requestOrderServiceI);
            } else {
                startService(requestOrderServiceI);
            }
        } else {
            stopService(requestOrderServiceI);
        }
    }

    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean isConnected) {
        if (isConnected) {
            noNet.setVisibility(View.GONE);
            requestAccount();
        }
    }

    @Subscriber(tag = "tag_grab")
    private void setWaitReceivingCount(String count) {
        if ("0".equals(count)) {
            mReceivingBadge.setVisibility(View.GONE);
        } else {
            mReceivingBadge.setVisibility(View.VISIBLE);
            mReceivingBadge.setBadgeNumber(count);
        }
    }

    @Subscriber(tag = "tag_give")
    private void setWaitPendingCount(String count) {
        if ("0".equals(count)) {
            mPendingBadge.setVisibility(View.GONE);
        } else {
            mPendingBadge.setVisibility(View.VISIBLE);
            mPendingBadge.setBadgeNumber(count);
        }
    }

    @Subscriber(tag = "tag_complete")
    private void setWaitCompleteCount(String count) {
        if ("0".equals(count)) {
            mCompleteBadge.setVisibility(View.GONE);
        } else {
            mCompleteBadge.setVisibility(View.VISIBLE);
            mCompleteBadge.setBadgeNumber(count);
        }
    }

    /**
     * The update dialog appears only when the server version is non-empty and is newer than
     * Utils.getVersion(). isPress forces a check and adds a toast when no update is found.
     */
    public void upData(final Context context, final boolean isPress) {
        // Either a manual check or the first automatic one sends the request; later automatic
        // calls return at once.
        if (isPress || isFirstUpdata) {
            HttpUtils.httpRequest("magic/appver", null, new HttpRequestCallback() {
                @Override
                public void onSuccess(StaffResponse staffResponse) {
                    String version = staffResponse.data.apk_staff_version;
                    String forceUpdate = staffResponse.data.apk_staff_force_update; //是否需要强制更新
                    String apk_staff_download = staffResponse.data.apk_staff_download; //下载的链接
                    String apk_staff_intro = staffResponse.data.apk_staff_intro; //更新信息
                    // For example, server 1.10 against local 1.9 compares 10 with 9 by length
                    // first, so the update dialog shows.
                    if (!TextUtils.isEmpty(version) && compareVersion(version, Utils.getVersion()) > 0) {
                        Utils.showUpdateDialog(context, apk_staff_intro, apk_staff_download, forceUpdate);
                    } else {
                        if (isPress) {
                            ToastUtil.show(context, R.string.当前已是最新版本);
                        }
                    }
                    // Set only in onSuccess, so a failed request leaves the first check pending.
                    isFirstUpdata = false;
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    Log.e(MainActivity.class.getCanonicalName(), "onFailure: " + message);
                }
            });
        }
    }

    /** Compares dotted version names part by part as numbers, so "10.0" is newer than "6.0". */
    private static int compareVersion(String a, String b) {
        // Missing parts count as "0", so 1.2 equals 1.2.0. Parts of equal length fall back to
        // string order, which matches numeric order for plain digits; for example, 1.2.10 against
        // 1.2.9 returns 1 from the length difference.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int d = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
            if (d != 0) return d;
        }
        return 0;
    }

    /**
     * Runs three independent checks from initView: overlay permission (prompted once, because the
     * Hawk flag is cleared before the dialog shows), notification permission, and, on M and later,
     * exemption from battery optimization.
     */
    public void mustGivePermission() {
        // The overlay prompt is shown only once
        if (!SettingsCompat.canDrawOverlays(this) && Hawk.get("canDrawOverlays", true)) {
            Hawk.put("canDrawOverlays", false);
            showOverlaysSettings();
        }

        // When notifications are off, a stored notificationEnabled of false (the default) gives
        // only a toast. A stored true shows a non-cancelable dialog whose negative button stores
        // false, so later checks fall back to the toast.
        if (!isNotificationEnabled(this)) {
            if (!Hawk.get("notificationEnabled", false)) {
                ToastUtil.show(getApplicationContext(), "为了正常收到来单提醒，请注意要开启应用通知权限");
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.请开启通知权限)
                        .setMessage(R.string.通知权限提示)
                        .setPositiveButton(R.string.好的, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JumpToUtils.jumpToAppSettingsDetails(MainActivity.this);
                            }
                        })
                        .setNegativeButton(R.string.不行, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Hawk.put("notificationEnabled", false);
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }

        // isIgnoringBatteryOptimizations exists from API 23, hence the version guard. When the app
        // is not exempt, the user is sent to the system setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!ignoreBatteryOptimize()) {
                JumpToUtils.ignoreBatteryOptimize(this);
            }
        }
    }

    public void setOverlaysSettings() {
        // Opens the overlay settings only when PermissionsUtils reports that overlays are
        // unavailable.
        if (!PermissionsUtils.canUseOverlays(this)) {
            JumpToUtils.jumpToOverlaysSettings(this);
        }
    }

    public boolean ignoreBatteryOptimize() {
        // Needs API 23; the caller in this class checks the version first.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(getPackageName());
    }


    private void showOverlaysSettings() {
        // The dialog cannot be dismissed by back or an outside touch, so the user must pick one of
        // the two buttons.
        new AlertDialog.Builder(this)
                .setTitle(R.string.请开启悬浮窗权限)
                .setMessage(R.string.悬浮窗提示)
                .setPositiveButton(getString(R.string.好的), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JumpToUtils.jumpToOverlaysSettings(MainActivity.this);
                    }
                })
                .setNegativeButton(getString(R.string.不行), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();

    }


    // Reads the hidden OP_POST_NOTIFICATION app op via reflection
    private boolean isNotificationEnabled(Context context) {

        // Looks up checkOpNoThrow(int, int, String) and the static OP_POST_NOTIFICATION op code,
        // then asks whether this app's uid and package are allowed.
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException |
                IllegalAccessException e) {
            e.printStackTrace();
        }

        // Any reflection failure is printed and reported as disabled, which leads
        // mustGivePermission to prompt.
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen and consumes the event, so this activity is not
        // finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JumpToUtils.jumpToHome(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscriber(tag = "goLogin")
    private void goLogin(String message) {
        // Returns early when the login screen is already on top, so repeated 101 errors do not
        // stack login screens. Otherwise it shows the server message and hands the top activity to
        // Utils.goLogin.
        Log.e("TAG_NET", "intercept: 1 responseData.error == " + message);
        if (ActivityCollector.getTopActivity() instanceof NewLoginActivity){
            return;
        }
        Log.e("TAG_NET", "intercept: 2 responseData.error == " + message);
        Toast.makeText(com.dorronor.shbstaff.widget.BaseApplication.getContext(), message, Toast.LENGTH_SHORT).show();
        Utils.goLogin(ActivityCollector.getTopActivity());
    }

    @Subscriber(tag = "requestLocationPermission")
    private void requestLocationPermission(String action) {
        // The action string is ignored; every post re-runs the inherited permission check on
        // needPermissions.
        checkPermissions(needPermissions);
    }
}
