/*
 * Lists devices on the current Wi-Fi network and opens per-device screens for control, network
 * settings, zones and a picture. The devices list is created here and handed to both
 * DeviceListAdapter and DeviceListDao, so both work on the same entries. A search starts the DAO
 * and shows a progress dialog. Six seconds later a background thread posts H_TIME_OUT to the
 * handler, which closes the dialog. The SSID is saved in the WIFI_NAME preference on creation and
 * compared on each resume, so a network change starts a new search. Results from the picture,
 * network and main screens come back through onActivityResult.
 */
package com.soldanix.wifi104;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.bean.Device;
import com.soldanix.data.base.SharedPreferencesData;
import com.soldanix.wifi104.adapter.DeviceListAdapter;
import com.soldanix.wifi104.cmd.Cmd;
import com.soldanix.wifi104.net.DeviceListDao;
import com.soldanix.wifi104.util.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for the handler: H_TIME_OUT ends a search and H_UPDATE_ADAPTER only redraws
     * the list.
     */
    private final int H_TIME_OUT = 1000;
    private final int H_UPDATE_ADAPTER = 1001;
    /**
     * Request codes that onActivityResult branches on; REQUEST_IMAGE is shared by the picture
     * screen and the permission tips screen.
     */
    private final int REQUEST_IMAGE = 0;
    private final int NETWORK_COD = 100;

    private final int MAINRUE_COD = 200;
    private boolean isConnect = false;
    private DeviceListAdapter deviceListAdapter;
    private ListView deviceListView;
    private List<Device> devices;
    private ProgressDialog progressDialog;
    /**
     * Position of the device whose picture or zone screen was last opened. onActivityResult uses
     * it to pick the device that gets the new image, so it must still point at that entry when the
     * result arrives.
     */
    private int deviceIndex;
    SharedPreferences preferences;
    /**
     * Built with the no-argument constructor while the activity is constructed, so its messages
     * run on that thread's looper; background threads post here instead of touching the adapter
     * directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case H_TIME_OUT://搜索结束后执行
                    progressDialog.dismiss();
                    // An empty result list is not redrawn on timeout; the dialog is still
                    // dismissed.
                    if (devices.size() > 0) {
                        deviceListAdapter.notifyDataSetChanged();
                    }
                    break;
                case H_UPDATE_ADAPTER://更新界面列表
                    deviceListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    DeviceListDao deviceListDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        preferences = getSharedPreferences("WIFI_NAME", MODE_PRIVATE);
        // Stores the raw SSID as returned by WifiInfo, with any quotes, because onResume compares
        // against the same raw form.
        preferences.edit().putString("WIFI_NAME", wifiInfo.getSSID()).commit();
        devices = new ArrayList<>();
        deviceListView = (ListView) findViewById(R.id.devicelistView);
        deviceListAdapter = new DeviceListAdapter(this, devices);
        deviceListDao = DeviceListDao.instance(this, devices);
        deviceListView.setAdapter(deviceListAdapter);
        deviceListView.setOnItemClickListener(itemClickListener);
        deviceListAdapter.setOnItemBtnClickListener(itemBtnClickListener);
        findViewById(R.id.deviceList_del).setOnClickListener(this);
        findViewById(R.id.devicelist_search).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Search...");
        // Not cancelable, so the dialog stays until the H_TIME_OUT message dismisses it.
        progressDialog.setCancelable(false);
        searchDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        getWifiName(DeviceListActivity.this);
        String wifiName = preferences.getString("WIFI_NAME", "");
        // Only a changed SSID triggers a new search; returning on the same network just redraws
        // the list.
        if (!wifiName.equals(wifiInfo.getSSID())) {
            preferences.edit().putString("WIFI_NAME", wifiInfo.getSSID()).commit();
            searchDevice();
        }
        deviceListAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Device device = devices.get(i);
            // A connect value of 0 blocks opening the device. A manual search sets every device to
            // 0 first, so a device stays blocked until its value is set again.
            if (device.getConnect() == 0) {
                Toast.makeText(DeviceListActivity.this, "Disconnected this device", Toast.LENGTH_SHORT).show();
            } else {
                // Every item action sets Cmd's address from the tapped device before launching, so
                // it names the device the new screen belongs to.
                Cmd.setAddress(device.getAddress());
                Wifi104Application application = (Wifi104Application) getApplication();
                // The application records this MAC as current, and MainActivity also receives it
                // as device_mac.
                application.setCurrent(device.getMac());
                Intent intent = new Intent(DeviceListActivity.this, MainActivity.class);
                intent.putExtra("ip", device.getIp());
                intent.putExtra("device_mac", device.getMac());
                startActivityForResult(intent, MAINRUE_COD);
            }
        }
    };
    private DeviceListAdapter.OnItemBtnClickListener itemBtnClickListener = new DeviceListAdapter.OnItemBtnClickListener() {
        @Override
        public void onItemDelClick(View view, int i) {
            Device device = devices.get(i);
            // "pref_" + MAC holds this device's data; the MAC list shared by every device loses
            // this MAC only.
            SharedPreferences setData = getSharedPreferences("pref_" + device.getMac(), MODE_PRIVATE);//删除当前所有保存信息
            setData.edit().clear().commit();
            SharedPreferencesData.instance(DeviceListActivity.this).removeMac(device.getMac());
            // The entry is removed only after its stored data is cleared, and the list is redrawn
            // right after, so the adapter's positions match the list again.
            devices.remove(i);
            deviceListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemNetClick(View view, int position) {
            Cmd.setAddress(devices.get(position).getAddress());
            Intent intent = new Intent(DeviceListActivity.this, NetworkActivity.class);
            intent.putExtra("ip", devices.get(position).getIp());
            intent.putExtra("device", devices.get(position));
            startActivityForResult(intent, NETWORK_COD);
        }

        @Override
        public void onItemZoneClick(View view, int position) {
            Cmd.setAddress(devices.get(position).getAddress());
            Intent intent = new Intent(DeviceListActivity.this, ZoneSetActivity.class);
            deviceIndex = position;
            intent.putExtra("device", devices.get(position));
            // The zone screen receives the list position as zoneset, besides the device itself.
            intent.putExtra("zoneset", deviceIndex);
            intent.putExtra("ip", devices.get(position).getIp());
            startActivity(intent);
        }

        @Override
        public void onItemCameraClick(View view, int position) {
            Cmd.setAddress(devices.get(position).getAddress());
            deviceIndex = position;
            Intent photoIntent = new Intent(DeviceListActivity.this,
                    PhotoSettingActivity.class);
            // The same path is built again in onActivityResult as the rename target, so both must
            // keep the form CACHE_PATH + "/device-" + MAC + ".png".
            photoIntent.putExtra("image_path", Constant.CACHE_PATH + "/device-"
                    + devices.get(position).getMac() + ".png");
            photoIntent.putExtra("imageWidth", 200);
            photoIntent.putExtra("imageHeight", 200);
            // An OK result goes through the image branch of onActivityResult.
            startActivityForResult(photoIntent, REQUEST_IMAGE);

        }

        @Override
        public void onItemPermissionTips(int txtRescId) {
            Intent photoIntent = new Intent(DeviceListActivity.this,
                    PhotoSettingPermissionTipsActivity.class);
            photoIntent.putExtra("image_tips", txtRescId);
            // Also uses REQUEST_IMAGE, so an OK result from the tips screen also enters the image
            // branch.
            startActivityForResult(photoIntent, REQUEST_IMAGE);
        }


    };

    /**
     * Returns the SSID without surrounding quotes, or an empty string when the manager, connection
     * info or SSID is missing. For example "\"Home\"" becomes Home. The length check above 2
     * leaves a bare "\"\"" unchanged.
     */
    public String getSSid() {
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        if (wm != null) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                String ssid = wi.getSSID();
                if (ssid == null || ssid.length() <= 0) {
                    return "";
                } else if (ssid.length() > 2 && ssid.charAt(0) == '"'
                        && ssid.charAt(ssid.length() - 1) == '"') {
                    return ssid.substring(1, ssid.length() - 1);
                }
                return ssid;
            }
        }
        return "";
    }

    /**
     * Returns the raw SSID only when Wi-Fi is enabled and the supplicant state maps to CONNECTED
     * or OBTAINING_IPADDR; otherwise returns null.
     */
    public String getWifiName(Context ctx) {
        WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        if (wm.isWifiEnabled()) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                NetworkInfo.DetailedState s = WifiInfo.getDetailedStateOf(wi.getSupplicantState());
                if (s == NetworkInfo.DetailedState.CONNECTED || s == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    return wi.getSSID();
                }
            }
        }

        return null;

    }

    /**
     * Posts a message instead of calling notifyDataSetChanged directly, so a caller on another
     * thread still gets the redraw on the handler's thread.
     */
    public void updateAdapter() {
        handler.sendEmptyMessage(H_UPDATE_ADAPTER);
    }

    public void onZoneTypeReturn(byte[] bt, String ip) {
        updateAdapter();
    }

    /**
     * Sets the list's height to the sum of its item heights plus dividers, so it shows every row
     * without scrolling. For example, 3 items of 100 px with 2 px dividers give 300 + 2 × 2 = 304.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        DeviceListAdapter listAdapter = (DeviceListAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.deviceList_del) {
            // Flips the adapter between normal mode and delete mode.
            deviceListAdapter.setEditable(!deviceListAdapter.getEditable());
        } else if (view.getId() == R.id.devicelist_search) {
            for (int j = 0; j < devices.size(); j++) {
                devices.get(j).setConnect(0);
            }

            searchDevice();
        }
    }

    private void searchDevice() {
        // Leaves delete mode before searching, so the list is not left editable while it
        // refreshes.
        if (deviceListAdapter.getEditable()) {//如果删除按钮被点击
            deviceListAdapter.setEditable(!deviceListAdapter.getEditable());
        }
        showProgress();
        deviceListDao.setOnRefreshWiFi(true);
        deviceListDao.start();
        // The timeout runs a fixed 6000 ms whatever the DAO does; an interrupted sleep still posts
        // H_TIME_OUT.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(H_TIME_OUT);
            }
        }.start();
    }

    private void showProgress() {
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, including the list redraw.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {

                // Expects the result intent to carry image_path.
                String current_data_path = data.getStringExtra("image_path");
                File file_data = new File(current_data_path);

                String dest_path = Constant.CACHE_PATH + "/device-"
                        + devices.get(deviceIndex).getMac() + ".png";
                // A failed rename leaves the device's image and the picked file as they were.
                if (!file_data.renameTo(new File(dest_path))) {
                    return;
                }

                // When imageSelected is 0, the file at the picked path is also deleted after the
                // rename.
                int imageSelected = data.getIntExtra("imageSelected", -1);
                if (imageSelected == 0) {
                    File f = new File(current_data_path);
                    f.delete();
                }

                // Only after a successful rename does the device point at the new image.
                devices.get(deviceIndex).setImg(dest_path);
            }
            if (requestCode == NETWORK_COD)
                searchDevice();//network 返回触发 搜索
            // Returning from the main screen asks the DAO for all device info again, rather than
            // running a full search.
            if (requestCode == MAINRUE_COD)
                deviceListDao.getAllInfo();

            // Redraws the list for every OK result, whatever the request code.
            deviceListAdapter.notifyDataSetChanged();
        }
    }
}
