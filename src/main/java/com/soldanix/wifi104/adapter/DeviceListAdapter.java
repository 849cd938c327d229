package com.soldanix.wifi104.adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldanix.base.util.UtilBitmap;
import com.soldanix.bean.Device;
import com.soldanix.wifi104.R;

import java.util.List;

/**
 * One row per device with its image, name, state and delete, network, zone and camera buttons.
 */
public class DeviceListAdapter extends BaseAdapter {

	/**
	 * Receives the row buttons' clicks with the row position.
	 */
	public interface OnItemBtnClickListener {
		void onItemDelClick(View view, int position);

		void onItemNetClick(View view, int position);

		void onItemZoneClick(View view, int position);

		void onItemCameraClick(View view, int position);

		/** The camera button was tapped without the needed permissions; txtRescId names them. */
		void onItemPermissionTips(int txtRescId);
	}

	private Context context;
	private List<Device> devices;
	private boolean editable = false;
	private OnItemBtnClickListener listener;

	public DeviceListAdapter(Context context, List<Device> devices) {
		this.context = context;
		this.devices = devices;
	}

	public boolean getEditable() {
		return editable;
	}

	/**
	 * Shows (true) or hides the delete buttons and redraws the rows.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		notifyDataSetChanged();
	}

	public void setOnItemBtnClickListener(OnItemBtnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Device getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_device, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Device device = getItem(position);

		Bitmap bm = UtilBitmap.getBitmap(device.getImg(), 0, 0);
		if (bm != null) {
			holder.img.setImageBitmap(bm);
		} else {
			holder.img.setImageResource(R.drawable.device_default);
		}
		// The name is the SSID once the device reports it; until then the MAC stands in.
		holder.name.setText(device.getName() != null ? device.getName() : device.getMac());
		holder.state.setText(device.getConnect() == 1 ? "Connected" : "Disconnected");
		holder.del.setVisibility(editable ? View.VISIBLE : View.GONE);

		// Listeners are set on every bind so a recycled row reports its current position.
		final int posi = position;
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.device_del) {
					listener.onItemDelClick(v, posi);
				} else if (v.getId() == R.id.device_net) {
					listener.onItemNetClick(v, posi);
				} else if (v.getId() == R.id.device_zone) {
					listener.onItemZoneClick(v, posi);
				} else {
					cameraClick(v, posi);
				}
			}
		};
		holder.del.setOnClickListener(click);
		holder.net.setOnClickListener(click);
		holder.zone.setOnClickListener(click);
		holder.camera.setOnClickListener(click);
		return convertView;
	}

	/**
	 * Opens the photo screen only with camera and storage granted; otherwise asks for the tip
	 * naming what is missing.
	 */
	private void cameraClick(View view, int position) {
		boolean camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
		boolean storage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		if (!camera && !storage) {
			listener.onItemPermissionTips(R.string.no_permission_tips);
		} else if (!camera) {
			listener.onItemPermissionTips(R.string.no_permission_of_camera);
		} else if (!storage) {
			listener.onItemPermissionTips(R.string.no_permission_of_photo);
		} else {
			listener.onItemCameraClick(view, position);
		}
	}

	private static class ViewHolder {
		ImageView img;
		TextView name;
		TextView state;
		View del, net, zone, camera;

		ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.device_img);
			name = (TextView) view.findViewById(R.id.device_name);
			state = (TextView) view.findViewById(R.id.device_state);
			del = view.findViewById(R.id.device_del);
			net = view.findViewById(R.id.device_net);
			zone = view.findViewById(R.id.device_zone);
			camera = view.findViewById(R.id.device_camera);
		}
	}
}
