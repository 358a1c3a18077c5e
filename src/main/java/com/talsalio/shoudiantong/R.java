package com.talsalio.shoudiantong;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int black=0x7f02001b;
        public static final int blue=0x7f020018;
        public static final int caideng=0x7f020000;
        public static final int dark_red=0x7f020014;
        public static final int darkorchid=0x7f02001a;
        public static final int green=0x7f020017;
        public static final int ic_launcher=0x7f020001;
        public static final int ido_splash_close=0x7f020002;
        public static final int jinggao=0x7f020003;
        public static final int lamp=0x7f020004;
        public static final int lamp2=0x7f020005;
        public static final int lamp3=0x7f020006;
        public static final int lamp4=0x7f020007;
        public static final int lamp5=0x7f020008;
        public static final int lamp6=0x7f020009;
        public static final int lamp7=0x7f02000a;
        public static final int lavender=0x7f020019;
        public static final int orange=0x7f020016;
        public static final int qiujiu=0x7f02000b;
        public static final int shou_off=0x7f02000c;
        public static final int shou_on=0x7f02000d;
        public static final int sos_off=0x7f02000e;
        public static final int sos_on=0x7f02000f;
        public static final int turn_off=0x7f020010;
        public static final int turn_on=0x7f020011;
        public static final int w_warning_light_off=0x7f020012;
        public static final int w_warning_light_on=0x7f020013;
        public static final int white=0x7f02001c;
        public static final int yellow=0x7f020015;
    }
    public static final class id {
        public static final int ads=0x7f050015;
        public static final int blue=0x7f050004;
        public static final int btn_light=0x7f05000d;
        public static final int button1=0x7f050011;
        public static final int button2=0x7f050010;
        public static final int button_caideng=0x7f050013;
        public static final int button_jinggao=0x7f050014;
        public static final int button_sos=0x7f050012;
        public static final int colorRelativeLayout=0x7f050000;
        public static final int color_close=0x7f050002;
        public static final int dark_red=0x7f050006;
        public static final int darkorchid=0x7f050005;
        public static final int green=0x7f050003;
        public static final int imageView4=0x7f05000c;
        public static final int lavender=0x7f050008;
        public static final int orange=0x7f050001;
        public static final int sfPreview=0x7f05000f;
        public static final int sosLayout=0x7f050016;
        public static final int sos_close=0x7f050017;
        public static final int version=0x7f05000e;
        public static final int w_warning1=0x7f05000a;
        public static final int w_warning2=0x7f05000b;
        public static final int warning_close=0x7f050009;
        public static final int yellow=0x7f050007;
    }
    public static final class layout {
        public static final int color_activity=0x7f030000;
        public static final int emergency_activity=0x7f030001;
        public static final int main=0x7f030002;
        public static final int sos_activity=0x7f030003;
    }
    public static final class string {
        public static final int again_exit=0x7f040001;
        public static final int app_name=0x7f040000;
    }
}
