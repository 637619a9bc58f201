/*
 * Holds the app's theme colors as static fields that any screen can read once init has loaded them
 * from resources for the dark (0) or light (1) theme. init skips the reload when asked for the
 * theme it last loaded, and after any load it rebuilds a shared text ColorStateList from the new
 * colors. getTextColorStateList hands out that list, so init has to run before the first caller
 * reads it.
 */
package com.synotia.tempolite;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

public class Constants {
	public final static boolean USE_TRANSITION_ANIMATION = true;
	public final static boolean TEST_UNDERVIEWS_REDRAW = true;
	public final static boolean RELEASE_STAGE = true;
	public final static int LIGHT_THEME = 1;
	public final static int DARK_THEME = 0;
	
	/**
	 * These fields are filled only by init; before that they hold 0, which as a color int is fully
	 * transparent.
	 */
	public static int background_color;
	public static int indent_gradient_top;
	public static int indent_gradient_bottom;
	public static int stroke_color;
	public static int border_color;
	public static int body_gradient_top;
	public static int body_gradient_bottom;
	public static int text_color;
	public static int text_color_selected;
	public static int inner_shadow_color;
	public static int led_color;
	public static int led_off_color;
	
	/**
	 * -1 matches neither theme constant, so the first init call with 0 or 1 is sure to load the
	 * colors.
	 */
	private static int currentTheme = -1; 
	private static ColorStateList textColorStateList;
	
	public static void init(Context context, int themeFlag){
		
		// A repeated call with the same flag returns at once, leaving the colors and the state
		// list object as they are.
		if (currentTheme != themeFlag){
			Resources res = context.getResources();
			
			currentTheme = themeFlag;
			
			// A flag other than 0 or 1 matches no case: currentTheme still takes that flag, the
			// colors keep their old values, and the state list is rebuilt from them.
			switch (currentTheme) {
				case DARK_THEME:
					
					background_color = res.getColor(R.color.dark_background);
					indent_gradient_top = res.getColor(R.color.dark_indent_gradient_top);
					indent_gradient_bottom = res.getColor(R.color.dark_indent_gradient_bottom);
					stroke_color = res.getColor(R.color.dark_stroke_color);
					border_color = res.getColor(R.color.dark_border);
					body_gradient_top = res.getColor(R.color.dark_body_gradient_top);
					body_gradient_bottom = res.getColor(R.color.dark_body_gradient_bottom);
					text_color = res.getColor(R.color.dark_text_color);
					text_color_selected = res.getColor(R.color.dark_text_color_selected);
					inner_shadow_color = res.getColor(R.color.dark_inner_shadow_color);
					led_color = context.getResources().getColor(R.color.dark_led_color);
					led_off_color = context.getResources().getColor(R.color.dark_led_off_color);
								
					break;
		
				case LIGHT_THEME:
					
					background_color = res.getColor(R.color.light_background);
					indent_gradient_top = res.getColor(R.color.light_indent_gradient_top);
					indent_gradient_bottom = res.getColor(R.color.light_indent_gradient_bottom);
					stroke_color = res.getColor(R.color.light_stroke_color);
					border_color = res.getColor(R.color.light_border);
					body_gradient_top = res.getColor(R.color.light_body_gradient_top);
					body_gradient_bottom = res.getColor(R.color.light_body_gradient_bottom);
					text_color = res.getColor(R.color.light_text_color);
					text_color_selected = res.getColor(R.color.light_text_color_selected);
					inner_shadow_color = res.getColor(R.color.light_inner_shadow_color);
					led_color = context.getResources().getColor(R.color.light_led_color);
					led_off_color = context.getResources().getColor(R.color.light_led_off_color);
					
					break;
			}
			
			// The state list copies the color values when it is built, so it must be rebuilt after
			// the fields change or it would keep the previous theme's colors.
			initTextColorStateList();
		}
	}
	
	/**
	 * Returns null until init has loaded a theme.
	 */
	public static ColorStateList getTextColorStateList(){
		return textColorStateList;
	}
	
	private static void initTextColorStateList(){
		// ColorStateList uses the first row whose states all match, so pressed or checked gets
		// text_color_selected; the empty last row matches any state and gives text_color, so it
		// has to stay last.
		textColorStateList = new ColorStateList(new int[][] {
				new int [] {android.R.attr.state_pressed},
				new int [] {android.R.attr.state_checked},
				new int[] {} }, new int[] {
				text_color_selected,
				text_color_selected,
				text_color
				});
	}
}
