package com.dorronor.shbstaff.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.NewLoginActivity;
import com.dorronor.shbstaff.model.ActivityCollector;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.activity.ContactDialogueActivity;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

import org.simple.eventbus.EventBus;

/**
 * Static helpers: number parsing, crash logs, version and update dialog, bitmaps, phone calls,
 * network state and the third-party map apps.
 */
public class Utils {
    private static final String TAG = "Utils";

    /**
     * The number in the text, or 0 for null or text that is not a whole number.
     */
    public static int parseInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The number in the text, or 0 for null or text that is not a number.
     */
    public static double parseDouble(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Logs the exception and writes its stack trace to a file under the app's files dir "crash".
     * Returns the file's path, or null when it could not be written.
     */
    public static String saveCrashInfo2File(Exception ex) {
        Log.e(TAG, "saveCrashInfo2File", ex);
        Context context = BaseApplication.context;
        if (context == null || ex == null) {
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "crash-" + time + "-" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            ex.printStackTrace(writer);
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "saveCrashInfo2File", e);
            return null;
        }
    }

    /**
     * The app's version name, "" when it cannot be read.
     */
    public static String getVersion() {
        Context context = BaseApplication.context;
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Offers the new version: 立即更新 opens the download link. A forced update ("1") cannot be
     * put off or cancelled.
     */
    public static void showUpdateDialog(final Context context, String intro, final String downloadUrl, String forceUpdate) {
        boolean force = "1".equals(forceUpdate);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.发现新版本)
                .setMessage(intro)
                .setCancelable(!force)
                .setPositiveButton(R.string.立即更新, (dialog, which) -> {
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
        if (!force) {
            builder.setNegativeButton(R.string.以后再说, null);
        }
        builder.show();
    }

    /**
     * A circle cut from the middle of the bitmap.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * The local logout of the settings screen (every screen closed, stored account and tokens
     * cleared, push and order polling stopped), then the login screen, started from activity or,
     * when none is open, from the application.
     */
    public static void goLogin(Activity activity) {
        Context context = activity != null ? activity : BaseApplication.context;
        Intent intent = new Intent(context, NewLoginActivity.class);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityCollector.finishAll();
        Hawk.put("user", null);
        Hawk.put("token", null);
        Hawk.put("upload_token", null);
        Hawk.put("register_id", null);
        JPushInterface.stopPush(context.getApplicationContext());
        EventBus.getDefault().post(false, "request_new_order");
        Api.TOKEN = "";
        context.startActivity(intent);
    }

    public static int dipToPx(Context context, int dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Opens the dialer with the number; does nothing for an empty number.
     */
    public static void dialPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the chat of the order.
     */
    public static void goChatPage(Context context, String orderId) {
        Intent intent = ContactDialogueActivity.getIntent(context, orderId == null ? "" : orderId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the chat of the order in the list row.
     */
    public static void goChatPage(Context context, Items item) {
        goChatPage(context, item.order_id);
    }

    public static boolean isHasNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean isInstallByRead(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the Gaode (AMap) ride route to the destination. False when AMap is not installed.
     */
    public static boolean getGaoDeMapUri(Activity activity, String lat, String lng, String addr) {
        if (!isInstallByRead(activity, "com.autonavi.minimap")) {
            return false;
        }
        Uri uri = Uri.parse("amapuri://route/plan/?sourceApplication=" + Uri.encode(activity.getString(R.string.app_name))
                + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(addr) + "&dev=0&t=3");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.autonavi.minimap");
        activity.startActivity(intent);
        return true;
    }

    /**
     * GCJ-02 (Gaode) to BD-09 (Baidu) coordinates: {lat, lng}.
     */
    public static double[] gaoDeToBaidu(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * Opens the Baidu Maps riding route from origin to destination (BD-09). False when Baidu Maps
     * is not installed.
     */
    public static boolean getBaiduMapUri(Activity activity, String originLat, String originLng,
                                         String destLat, String destLng, String destName) {
        if (!isInstallByRead(activity, "com.baidu.BaiduMap")) {
            return false;
        }
        Uri uri = Uri.parse("baidumap://map/direction?origin=" + originLat + "," + originLng
                + "&destination=latlng:" + destLat + "," + destLng + "|name:" + Uri.encode(destName)
                + "&mode=riding&src=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.baidu.BaiduMap");
        activity.startActivity(intent);
        return true;
    }

    /**
     * Opens Tencent Maps' route planning; parameters left null are not sent.
     */
    public static void invokeTencentNavi(Context context, String type, String from, String fromcoord,
                                         String coordType, String to, String tocoord, String policy,
                                         String referer) {
        StringBuilder url = new StringBuilder("qqmap://map/routeplan?type=").append(type);
        appendParam(url, "from", from);
        appendParam(url, "fromcoord", fromcoord);
        appendParam(url, "coord_type", coordType);
        appendParam(url, "to", to);
        appendParam(url, "tocoord", tocoord);
        appendParam(url, "policy", policy);
        appendParam(url, "referer", referer);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void appendParam(StringBuilder url, String name, String value) {
        if (value != null) {
            url.append('&').append(name).append('=').append(Uri.encode(value));
        }
    }
}
