package com.xz.ad;

public final class R {
	public static final class drawable {
		public static final int about=0x7f020000;
		public static final int aishop=0x7f020001;
		public static final int aishop854=0x7f020002;
		public static final int ani0=0x7f020003;
		public static final int ani1=0x7f020004;
		public static final int ani2=0x7f020005;
		public static final int ani3=0x7f020006;
		public static final int ani4=0x7f020007;
		public static final int ani_0=0x7f020008;
		public static final int ani_1=0x7f020009;
		public static final int ani_2=0x7f02000a;
		public static final int ani_3=0x7f02000b;
		public static final int ani_4=0x7f02000c;
		public static final int ani_5=0x7f02000d;
		public static final int anitou0=0x7f02000e;
		public static final int anitou1=0x7f02000f;
		public static final int anitou2=0x7f020010;
		public static final int anitou3=0x7f020011;
		public static final int anitou4=0x7f020012;
		public static final int back=0x7f020013;
		public static final int back854=0x7f020014;
		public static final int bg=0x7f020015;
		public static final int bg854=0x7f020016;
		public static final int bj=0x7f020017;
		public static final int cai=0x7f020018;
		public static final int dear=0x7f020019;
		public static final int effort=0x7f02001a;
		public static final int farm=0x7f02001b;
		public static final int fru0=0x7f02001c;
		public static final int fru1=0x7f02001d;
		public static final int fru2=0x7f02001e;
		public static final int fru3=0x7f02001f;
		public static final int fru4=0x7f020020;
		public static final int fru_action_0=0x7f020021;
		public static final int fru_action_1=0x7f020022;
		public static final int fru_action_2=0x7f020023;
		public static final int fru_action_3=0x7f020024;
		public static final int fruit_0=0x7f020025;
		public static final int fruit_1=0x7f020026;
		public static final int fruit_2=0x7f020027;
		public static final int fruit_3=0x7f020028;
		public static final int fruit_4=0x7f020029;
		public static final int fruiticon=0x7f02002a;
		public static final int go=0x7f02002b;
		public static final int go2=0x7f02002c;
		public static final int grass=0x7f02002d;
		public static final int hand=0x7f02002e;
		public static final int icon=0x7f02002f;
		public static final int ji321=0x7f020030;
		public static final int jt=0x7f020031;
		public static final int jt2=0x7f020032;
		public static final int leaf=0x7f020033;
		public static final int logo=0x7f020034;
		public static final int logo240320=0x7f020035;
		public static final int logo480320=0x7f020036;
		public static final int logo800480=0x7f020037;
		public static final int logo854480=0x7f020038;
		public static final int mainmenu=0x7f020039;
		public static final int man_0=0x7f02003a;
		public static final int man_1=0x7f02003b;
		public static final int man_2=0x7f02003c;
		public static final int man_3=0x7f02003d;
		public static final int map_element_0=0x7f02003e;
		public static final int map_element_1=0x7f02003f;
		public static final int map_element_2=0x7f020040;
		public static final int map_rect_0=0x7f020041;
		public static final int map_rect_1=0x7f020042;
		public static final int map_rect_2=0x7f020043;
		public static final int mouse=0x7f020044;
		public static final int no_record_big=0x7f020045;
		public static final int no_record_small=0x7f020046;
		public static final int npc=0x7f020047;
		public static final int num=0x7f020048;
		public static final int num2=0x7f020049;
		public static final int num3=0x7f02004a;
		public static final int off=0x7f02004b;
		public static final int on=0x7f02004c;
		public static final int pause=0x7f02004d;
		public static final int rect=0x7f02004e;
		public static final int round=0x7f02004f;
		public static final int shopmenu=0x7f020050;
		public static final int shopmenu2=0x7f020051;
		public static final int shu=0x7f020052;
		public static final int skill=0x7f020053;
		public static final int sound=0x7f020054;
		public static final int sound2=0x7f020055;
		public static final int soundyes=0x7f020056;
		public static final int spe=0x7f020057;
		public static final int splash=0x7f020058;
		public static final int splash854=0x7f020059;
		public static final int tech=0x7f02005a;
		public static final int tongji=0x7f02005b;
		public static final int ui=0x7f02005c;
		public static final int win=0x7f02005d;
		public static final int word=0x7f02005e;
		public static final int xuan0=0x7f02005f;
		public static final int xuan1=0x7f020060;
		public static final int xuan2=0x7f020061;
		public static final int xuan3=0x7f020062;
		public static final int xuan4=0x7f020063;
		public static final int xuan5=0x7f020064;
		public static final int xuan6=0x7f020065;
		public static final int xuan7=0x7f020066;
		public static final int xuan8=0x7f020067;
		public static final int yuan=0x7f020068;
	}
	public static final class id {
		public static final int Layout_View=0x7f060001;
		public static final int Layout_View240=0x7f060003;
		public static final int Layout_View800=0x7f060005;
		public static final int Layout_View854=0x7f060007;
		public static final int view=0x7f060000;
		public static final int view240=0x7f060002;
		public static final int view800=0x7f060004;
		public static final int view854=0x7f060006;
	}
	public static final class layout {
		public static final int game_view=0x7f030000;
		public static final int game_view240=0x7f030001;
		public static final int game_view800=0x7f030002;
		public static final int game_view854=0x7f030003;
		public static final int main=0x7f030004;
	}
	public static final class raw {
		public static final int mm0=0x7f040000;
		public static final int mm1=0x7f040001;
		public static final int mm2=0x7f040002;
		public static final int mm3=0x7f040003;
		public static final int mm4=0x7f040004;
	}
	public static final class string {
		public static final int app_name=0x7f050001;
		public static final int hello=0x7f050000;
	}
	public static final class attr {
	}
}
