/*
 * Catalogs the app's eleven image tools (screen capture, color picking, drawing and image making),
 * each with a display label, an empty detail text, an icon drawable resource, two flags set to
 * false and ToolWebToPngActivity as its class. CutToolUtils.doAction dispatches on the constant
 * itself rather than on that class. The setters change the single process-wide instance of a
 * constant, so a change is seen by every later reader.
 */
package com.lanvezo.xjccutandcolor.CutTool;

import com.lanvezo.xjccutandcolor.R;

public enum CutToolEnum {
	//切图的工具
    CutFull("全屏截图", "", R.drawable.tool_cut_full, false, false, ToolWebToPngActivity.class),
	CutRect("区域截图", "", R.drawable.tool_cut_rect, false, false, ToolWebToPngActivity.class),
	//取色
	PickColorPhoto("相片取色", "", R.drawable.tool_color_img, false, false, ToolWebToPngActivity.class),
	PickColorCamera("拍照取色", "", R.drawable.tool_color_camera, false, false, ToolWebToPngActivity.class),
	PickColorPhone("屏幕取色", "", R.drawable.tool_color_phone, false, false, ToolWebToPngActivity.class),
	//绘图
	DrawPng("自由绘图", "", R.drawable.tool_draw, false, false, ToolWebToPngActivity.class),
	//截图工具
	LongPng("长图合并", "", R.drawable.tool_png_long, false, false, ToolWebToPngActivity.class),
	WaterPng("水印图片", "", R.drawable.tool_water, false, false, ToolWebToPngActivity.class),
	WebToPng("网页转图片", "", R.drawable.tool_web, false, false, ToolWebToPngActivity.class),
	WeePng("提取网页图片", "", R.drawable.tool_png_get, false, false, ToolWebToPngActivity.class),
	APPPng("应用图标提取", "", R.drawable.tool_app, false, false, ToolWebToPngActivity.class);

	private String name;
	private String detail;
	private int img;
	private boolean vip;
	private boolean as;
	private Class<?> cls;

	CutToolEnum(String name, String detail, int img, boolean vip, boolean as, Class<?> cls) {
		this.name = name;
		this.detail = detail;
		this.img = img;
		this.vip = vip;
		this.as = as;
		this.cls = cls;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public boolean isAs() {
		return as;
	}

	public void setAs(boolean as) {
		this.as = as;
	}

	public Class<?> getCls() {
		return cls;
	}

	public void setCls(Class<?> cls) {
		this.cls = cls;
	}
}
