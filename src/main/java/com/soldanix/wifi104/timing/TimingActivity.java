/*
 * Lists the timers of the device whose address arrives in the "ip" intent extra, using a
 * TimingBusiness built for that address. The swipe list shares biz.timingList with its adapter, so
 * the list is changed first and the adapter is then told to redraw. Pull-to-refresh reloads that
 * list from the device and then syncs the device clock, and a first refresh starts by itself
 * shortly after creation. Add and edit open AddTimingActivity with a mode extra. Swipe-delete and
 * the on/off switch send commands through biz and update the row only on the callback.
 */
package com.soldanix.wifi104.timing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.soldanix.wifi104.R;
import com.soldanix.wifi104.util.Constant;
import com.soldanix.wifi104.view.pulltorefresh.PullToRefreshLayout;
import com.soldanix.wifi104.view.swipemenulistview.SwipeMenu;
import com.soldanix.wifi104.view.swipemenulistview.SwipeMenuCreator;
import com.soldanix.wifi104.view.swipemenulistview.SwipeMenuItem;
import com.soldanix.wifi104.view.swipemenulistview.SwipeMenuListView;

public class TimingActivity extends Activity {

	@InjectView(R.id.add)
	Button add;
	@InjectView(R.id.back)
	Button back;
	@InjectView(R.id.lv_act_timing)
	SwipeMenuListView lv;
	@InjectView(R.id.refresh_view)
	PullToRefreshLayout refreshView;

	public TimingBusiness biz;
	TimingListAdapter adapter;
	ProgressDialog dialog;
	/**
	 * Holds the live activity from onCreate until onDestroy, so code outside the class can reach
	 * it through the class.
	 */
	public static TimingActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timing);
		ButterKnife.inject(this);
		instance = this;
		lv = (SwipeMenuListView) this.findViewById(R.id.lv_act_timing);
		lv.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				// Pull-to-refresh is turned off while a row is being swiped and turned back on
				// when the swipe ends.
				refreshView.setCanRefresh(false);
				System.out.println("onSwipeStart");
			}

			@Override
			public void onSwipeEnd(int position) {
				refreshView.setCanRefresh(true);
				System.out.println("position");
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
				// The tapped timer and its row index are kept in public fields before the edit
				// screen starts, and the mode extra tells it to edit rather than add.
				editTiming = biz.timingList.get(posi);
				editTimingPosi = posi;
				startActivityForResult(new Intent(TimingActivity.this, AddTimingActivity.class).putExtra("TimingOperationKey", "AtTypeEditTiming")
						.putExtra("ip", getIntent().getStringExtra("ip")), 0);
			}
		});
		lv.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem delItem = new SwipeMenuItem(TimingActivity.this);
				delItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red1)));
				delItem.setWidth(dp2px(TimingActivity.this, 45));
				delItem.setIcon(R.drawable.delete);
				delItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(delItem);
			}
		});

		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The swipe position is used both to find the timer's slot for the device command
				// and, on success, to remove that row from the shared list.
				biz.delTiming(position, new DelListener() {

					@Override
					public void onOk() {
						biz.timingList.remove(position);
						adapter.notifyDataSetChanged();
						hideDialog();
					}

					@Override
					public void onFailde() {
						hideDialog();
						Toast.makeText(TimingActivity.this, "failde", Toast.LENGTH_SHORT).show();
					}
				});

				return false;
			}
		});
		// The adapter wraps biz.timingList itself, so biz must exist before the adapter is
		// created.
		biz = new TimingBusiness(this, this.getIntent().getStringExtra("ip"));
		adapter = new TimingListAdapter(biz.timingList, this);
		lv.setAdapter(adapter);

		refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// biz.refresh appends what it parses, so the old rows are cleared and redrawn
				// first to avoid duplicates.
				biz.timingList.clear();
				adapter.notifyDataSetChanged();
				biz.refresh(new SynTimeListener() {

					@Override
					public void onOk() {
						hideDialog();
						updateList();
						// The device clock is synced only after a successful load. The refresh
						// finishes with code 0 on success and 1 on failure, the same codes
						// refreshSusess and refreshFailde use.
						biz.synTime();
						refreshView.refreshFinish(0);
					}

					@Override
					public void onFailde() {
						refreshView.refreshFinish(1);
						hideDialog();
						Toast.makeText(TimingActivity.this, "failde", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});

		// Starts the first refresh 50 ms later on this thread's looper rather than during onCreate
		// itself.
		new Handler(Looper.myLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshView.autoRefresh();
			}
		}, 50);
	}

	private void showDialog() {
		// Shows an indeterminate dialog that the user can cancel. hideDialog is safe to call
		// whether or not it was shown.
		dialog = ProgressDialog.show(this, "", getString(R.string.data_sending), true);
		dialog.setCancelable(true);
	}

	@OnClick({ R.id.add, R.id.back })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.add:
			// The add screen opens only while fewer than ten rows exist, which matches the ten
			// slots that refresh reads. For example, 9 rows opens it and 10 shows the toast.
			if (adapter.getCount() < 10) {
				startActivityForResult(new Intent(TimingActivity.this, AddTimingActivity.class).putExtra("TimingOperationKey", "AtTypeAddTiming").putExtra(
						"ip", this.getIntent().getStringExtra("ip")), 0);
			} else {
				Toast.makeText(TimingActivity.this, "Most ten timings", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.back:
			this.finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code TimingCreatedResultOk redraws the list. Any other result leaves it
		// untouched.
		if (resultCode == Constant.TimingCreatedResultOk) {
			updateList();
		}
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 45 dp gives
	 * 67.5 + 0.5 = 68.
	 */
	public static int dp2px(Context mContext, float dipValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public void updateList() {
		adapter.notifyDataSetChanged();
	}

	public void refreshSusess() {
		refreshView.refreshFinish(0);
	}

	public void refreshFailde() {
		refreshView.refreshFinish(1);
	}

	public void failde() {
		Toast.makeText(TimingActivity.this, "failde", Toast.LENGTH_SHORT).show();
	}

	public void timeout() {
		Toast.makeText(TimingActivity.this, "timeout", Toast.LENGTH_SHORT).show();
	}

	/**
	 * On success only the stored flag is set and there is no redraw. On failure the flag is set to
	 * the opposite value and the list is redrawn, so the row shows its previous state again.
	 */
	public void onItemSwich(final int posi, final boolean swich) {
		biz.swichTiming(posi, swich, new OnoffListener() {

			@Override
			public void onOk() {
				biz.timingList.get(posi).setSwich(swich);
				hideDialog();
			}

			@Override
			public void onFailde() {
				hideDialog();
				biz.timingList.get(posi).setSwich(!swich);
				adapter.notifyDataSetChanged();
				Toast.makeText(TimingActivity.this, "failde", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public Timing editTiming;
	public int editTimingPosi;

	private void hideDialog() {
		// The null and isShowing checks make this a no-op when no dialog was ever shown or it was
		// already dismissed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference stops it from pointing at a destroyed activity.
		instance = null;
	}

}
