package com.PM.WinterGrove3DPRO;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class array {
		public static final int settings_handicam_amount_options=0x7f070004;
		public static final int settings_handicam_amount_optionvalues=0x7f070005;
		public static final int settings_handicam_speed_options=0x7f070006;
		public static final int settings_handicam_speed_optionvalues=0x7f070007;
		public static final int settings_leaves_number_options=0x7f070002;
		public static final int settings_leaves_number_optionvalues=0x7f070003;
		public static final int settings_snow_number_options=0x7f070000;
		public static final int settings_snow_number_optionvalues=0x7f070001;
	}
	public static final class attr {
		/** This is used by ColorMixer to indicate what color is
       initially set.
   
   
      <p>This is a color value.
      
   	  @attr ref android.R.styleable#ColorMixer_color
   */
		public static final int color=0x7f010000;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f020000;
		public static final int particle_leaf1=0x7f020001;
		public static final int particle_leaf2=0x7f020002;
		public static final int particle_leaf3=0x7f020003;
		public static final int particle_point=0x7f020004;
		public static final int tex_backing=0x7f020005;
		public static final int tex_bridge=0x7f020006;
		public static final int tex_foliageatlas=0x7f020007;
		public static final int tex_land=0x7f020008;
		public static final int tex_lightshafts=0x7f020009;
		public static final int tex_maplebranch=0x7f02000a;
		public static final int tex_rocks=0x7f02000b;
		public static final int tex_tree=0x7f02000c;
		public static final int tex_water2=0x7f02000d;
		public static final int tex_waterpeturb=0x7f02000e;
		public static final int thumb=0x7f02000f;
	}
	public static final class id {
		public static final int RelativeLayout1=0x7f080008;
		public static final int TextView01=0x7f08000b;
		public static final int TextView02=0x7f08000c;
		public static final int blue=0x7f080007;
		public static final int blueLabel=0x7f080006;
		public static final int green=0x7f080005;
		public static final int greenLabel=0x7f080004;
		public static final int mixer=0x7f080000;
		public static final int red=0x7f080003;
		public static final int redLabel=0x7f080002;
		public static final int swatch=0x7f080001;
		public static final int textView1=0x7f080009;
		public static final int textView2=0x7f08000a;
	}
	public static final class layout {
		public static final int cwac_colormixer_activity=0x7f030000;
		public static final int cwac_colormixer_main=0x7f030001;
		public static final int gotomarket=0x7f030002;
		public static final int main=0x7f030003;
	}
	public static final class raw {
		public static final int ser_backing=0x7f050000;
		public static final int ser_bridge=0x7f050001;
		public static final int ser_land=0x7f050002;
		public static final int ser_lightshafts=0x7f050003;
		public static final int ser_maplebranch=0x7f050004;
		public static final int ser_nearfoliage=0x7f050005;
		public static final int ser_rocks=0x7f050006;
		public static final int ser_tree=0x7f050007;
		public static final int ser_water=0x7f050008;
	}
	public static final class string {
		public static final int activity_welcome_content=0x7f060008;
		public static final int activity_welcome_nobutton=0x7f06000b;
		public static final int activity_welcome_setwallpaper=0x7f060009;
		public static final int activity_welcome_title=0x7f060007;
		public static final int activity_welcome_yesbutton=0x7f06000a;
		public static final int app_label=0x7f060006;
		public static final int app_name=0x7f060005;
		public static final int cwac_colormixer_blue=0x7f060002;
		public static final int cwac_colormixer_cancel=0x7f060004;
		public static final int cwac_colormixer_green=0x7f060001;
		public static final int cwac_colormixer_red=0x7f060000;
		public static final int cwac_colormixer_set=0x7f060003;
		public static final int settings_freemessage_body=0x7f060026;
		public static final int settings_freemessage_prompt=0x7f060027;
		public static final int settings_freemessage_title=0x7f060025;
		public static final int settings_freemessage_weblink=0x7f060028;
		public static final int settings_handicam_amount=0x7f060021;
		public static final int settings_handicam_amount_summary=0x7f060022;
		public static final int settings_handicam_enabled=0x7f06001f;
		public static final int settings_handicam_enabled_summary=0x7f060020;
		public static final int settings_handicam_speed=0x7f060023;
		public static final int settings_handicam_speed_summary=0x7f060024;
		public static final int settings_label=0x7f06000d;
		public static final int settings_leaves_enabled=0x7f060017;
		public static final int settings_leaves_enabled_summary=0x7f060018;
		public static final int settings_leaves_number=0x7f060019;
		public static final int settings_leaves_number_summary=0x7f06001a;
		public static final int settings_light_color=0x7f06001d;
		public static final int settings_light_color_summary=0x7f06001e;
		public static final int settings_light_randombasecolor=0x7f06001b;
		public static final int settings_light_randombasecolor_summary=0x7f06001c;
		public static final int settings_snow_color=0x7f060015;
		public static final int settings_snow_color_summary=0x7f060016;
		public static final int settings_snow_enabled=0x7f06000f;
		public static final int settings_snow_enabled_summary=0x7f060010;
		public static final int settings_snow_number=0x7f060011;
		public static final int settings_snow_number_summary=0x7f060012;
		public static final int settings_snow_randombasecolor=0x7f060013;
		public static final int settings_snow_randombasecolor_summary=0x7f060014;
		public static final int settings_title=0x7f06000e;
		public static final int wallpaper_description=0x7f06000c;
	}
	public static final class styleable {
		/** Attributes that can be used with a ColorMixer.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #ColorMixer_color com.PM.WinterGrove3DPRO:color}</code></td><td>When this prompter is used as an Android preference, specify the
      initial color for the preference.</td></tr>
       </table>
       @see #ColorMixer_color
     */
		public static final int[] ColorMixer={
			0x7f010000
		};
		/** This is used by ColorMixer to indicate what color is
       initially set.
   
   
      <p>This is a color value.
      
   	  @attr name com.PM.WinterGrove3DPRO:color
   */
		public static final int ColorMixer_color=0;
	};
	public static final class xml {
		public static final int settings=0x7f040000;
		public static final int wallpaper=0x7f040001;
	}
}
