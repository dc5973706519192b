package com.alderel.paysdk;

public final class R {
	 public static final class layout {
	        public static final int ehoo_other_webview=0x7f030001;        
	    }
	    public static final class drawable {
	        public static final int ehoo_basic_back_normal=0x7f020020;
	        public static final int ehoo_basic_back_pressed=0x7f020021;
	        public static final int ehoo_basic_back_selector=0x7f020022;
	        public static final int ehoo_basic_div_horizontal=0x7f020023;
	        public static final int ehoo_basic_titile=0x7f020024;
	        public static final int ehoo_else_dot_line=0x7f020025;
	        public static final int ehoo_lenovo_alipay_icon=0x7f020026;
	        public static final int ehoo_lenovo_union_icon=0x7f020027;
	    }
	    public static final class id {
	        public static final int main_layout=0x7f09002c;
	        public static final int web_pb=0x7f09002d;
	        public static final int web_view=0x7f09002e;
	    }
}
