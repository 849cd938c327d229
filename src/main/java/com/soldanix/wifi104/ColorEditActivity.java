/*
 * Edits the list of colors passed in as "item_colors", which is padded with zeros to eight
 * entries, for the zones, IP and RGB or RGBW mode given in the intent. A pick on the color wheel
 * or a typed RGB value replaces the color at the selected position, and the grid adapter and the
 * ColorShower are updated together. Wheel changes and grid clicks also send the color to the
 * lights through Manager. Apply reads the colors from the ColorShower, stores them as rgb or rgbw
 * entries in the application's light data, and returns them as "colors" with RESULT_OK.
 */
package com.soldanix.wifi104;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.bean.LightColor;
import com.soldanix.bean.LightDIY;
import com.soldanix.data.base.Manager;
import com.soldanix.wifi104.adapter.ColorEditAdapter;
import com.soldanix.wifi104.view.ColorShower;
import com.soldanix.wifi104.view.ColorView;
import com.soldanix.wifi104.view.OnColorChangedListener;
import com.soldanix.wifi104.view.RGBValueEditText;

import java.util.ArrayList;
import java.util.List;

public class ColorEditActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {
	
	public static final String IP = "ip";

	private LightColor lightColor;
	private ColorView colorView;
	private ColorShower colorShower;
	private GridView colorItemGrid;
	private RGBValueEditText rgbEditText;//RGBValue输入框
	
	/**
	 * Comes from the "isrgb" extra and defaults to true. It chooses between setColorRGB and
	 * setColorRGBW, and sets which DIY list applyColor writes to.
	 */
	private boolean isRgb;
	private int curColor; //当前颜色
	private String ip;
	private int zones[]; //区域

	/**
	 * Holds the caller's colors, padded later with zero entries up to eight for the grid; edits
	 * overwrite the entry at position.
	 */
	private List<Integer> colors;//传过来的原始RGB值
	private ColorEditAdapter colorEditAdapter;
	/**
	 * Index in colors and in the grid that edits apply to; a grid click changes it.
	 */
	private int position = 0;//当前在调第几个
	private Wifi104Application application;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_edit);
		Intent intent = getIntent();
        ip = intent.getStringExtra(IP);
		zones= intent.getIntArrayExtra("zones");
		isRgb = intent.getBooleanExtra("isrgb",true);
		colors = intent.getIntegerArrayListExtra("item_colors");
		application = (Wifi104Application) getApplication();
		// Starts as full white with full brightness and white channel; each setColor later
		// replaces only the color part.
		lightColor = new LightColor();
		lightColor.setR(255);
		lightColor.setG(255);
		lightColor.setB(255);
		lightColor.setBright(255);
		lightColor.setW(255);
		
		rgbEditText = (RGBValueEditText) findViewById(R.id.colorEdit_rgbValue);
		rgbEditText.setOnEditColorReturnListener(onEditColorReturnListener);
		rgbEditText.setZoneIndex(zones);
		rgbEditText.setIP(ip);
		rgbEditText.setVisibility(View.VISIBLE);

		// The edit box starts on the first color, matching position 0.
		rgbEditText.setColor(colors.get(0));
		
		colorView = (ColorView) findViewById(R.id.colorEdit_colorView);
		colorView.setColorImg(R.drawable.color_rgb);
		colorView.setThumbColor(Color.BLACK);
		colorView.setOnColorChangedListener(colorChangedListener);
		
		colorShower = (ColorShower) findViewById(R.id.colorEdit_colorShower);
		colorShower.initColor(colors);
		
		colorItemGrid = (GridView) findViewById(R.id.colorEdit_grid);
		
		// Adds 0 entries until there are eight. For example, three colors get five zeros at
		// indices 3 to 7; a list of eight or more is left unchanged.
		for(int i=colors.size(); i<8; i++){
			colors.add(0);
		}
		colorEditAdapter = new ColorEditAdapter(this, colors);
		colorItemGrid.setAdapter(colorEditAdapter);
		colorEditAdapter.select(position, colors.get(0));
		colorItemGrid.setOnItemClickListener(this);
		colorItemGrid.setOnItemLongClickListener(this);
		
		findViewById(R.id.colorEdit_back).setOnClickListener(this);
		findViewById(R.id.colorEdit_apply).setOnClickListener(this);
	}
	
	private OnColorChangedListener colorChangedListener = new OnColorChangedListener() {
		//当选择的颜色发生改变时处理
		@Override
		public void onColorChanged(View view, int color) {
			rgbEditText.setColor(color);
			curColor = color;
			lightColor.setColor(color);
			// The same color goes to colors, the grid selection and the shower slot at position,
			// so all three stay in step.
			colors.set(position, color);
			colorEditAdapter.select(position, color);
			colorShower.setColor(position, curColor);
			if(isRgb){
				Manager.getInstance(application).setColorRGB(zones, lightColor,ip);
			}else{
				// In RGBW mode the white channel is set to 0 before sending, and it stays 0 for
				// later sends from this activity.
				lightColor.setW(0);
				Manager.getInstance(application).setColorRGBW(zones, lightColor,ip);
			}

		}
	};
	
	//edittext输入颜色回调
	RGBValueEditText.OnEditColorReturnListener onEditColorReturnListener = new RGBValueEditText.OnEditColorReturnListener() {
		// A typed value updates the list, grid and shower but, unlike a wheel pick, sends nothing
		// to the lights.
		@Override
		public void onEditColorReturn(View view, int color) {
			colors.set(position, color);
			colorEditAdapter.select(position, colors.get(position));
			curColor = color;
			colorShower.setColor(position, curColor);
		}
	};
	
	//单击一个颜色
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// A click moves the edit position to that slot and sends the slot's stored color to the
		// zones at once.
		position = arg2;
		rgbEditText.setColor(colors.get(arg2));
		colorEditAdapter.select(arg2, colors.get(arg2));//单击一个颜色时选中该颜色
		lightColor.setColor(colors.get(arg2));
		if(isRgb){
			Manager.getInstance(application).setColorRGB(zones, lightColor,ip);
		}else{
			lightColor.setW(0);
			Manager.getInstance(application).setColorRGBW(zones, lightColor,ip);
		}
	}

	//长按一个颜色
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Deselects the grid cell and removes that slot from the shower. It then resends the color
		// at the current position, not the long-pressed one. Returning true consumes the event, so
		// no click follows.
		colorEditAdapter.disSelect(arg2,0);//长按一个颜色时取消选中该颜色
		colorShower.removeColor(arg2);
		lightColor.setColor(colors.get(position));
        if(isRgb){
            Manager.getInstance(application).setColorRGB(zones, lightColor,ip);
        }else {
            lightColor.setW(0);
            Manager.getInstance(application).setColorRGBW(zones, lightColor,ip);
        }
		return true;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.colorEdit_back){
			finish();
        }else if(v.getId()==R.id.colorEdit_apply){
            applyColor();
        }
	}
	/**
	 * Stores the edited colors in the DIY data and returns them to the caller.
	 */
    private void applyColor() {
        // The result is taken from the shower's colors, not from the padded colors field.
        ArrayList<Integer> colors = (ArrayList) colorShower.getColors();
        if (isRgb) {
            List<LightDIY.rgbColor> rgbColor = new ArrayList<>();
            for (Integer color : colors) {
                // Each color gets its entry object from a new LightDIY instance before its
                // channels are set.
                LightDIY.rgbColor rgb = new LightDIY().getRgbColor();
                rgb.setR(Color.red(color));
                rgb.setG(Color.green(color));
                rgb.setB(Color.blue(color));
                rgbColor.add(rgb);
            }
            // The new list replaces the colors of the DIY entry at index position in the
            // application's light data.
            application.getLightData().getRgbDiys().get(position).setRgbColors(rgbColor);

        } else {
            List<LightDIY.rgbwColor> rgbwColor = new ArrayList<>();
            for (Integer color : colors) {
                LightDIY.rgbwColor rgbw = new LightDIY().getRgbwColor();
                rgbw.setR(Color.red(color));
                rgbw.setG(Color.green(color));
                rgbw.setB(Color.blue(color));
                rgbwColor.add(rgbw);
            }
            application.getLightData().getRgbwDiys().get(position).setRgbwColors(rgbwColor);
        }
        Intent i=new Intent();
        // The same list read from the shower is returned to the caller under "colors".
        i.putIntegerArrayListExtra("colors", colors);
        setResult(RESULT_OK,i);
        finish();
    }

	
}
