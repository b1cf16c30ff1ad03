/*
 * Integer ids for the switch's custom attributes and default style attribute, plus the attribute
 * array read by obtainStyledAttributes with an index constant for each entry.
 */
package cn.velmerex.widget;

public final class ResIds {

	public static final class AttrIds {
		/**
		 * 默认状态的图标
		 */
		public static final int thumb = 2130772055;
		/**
		 * 选中状态的图标
		 */
		public static final int thumbOn = 2130772056;
		/**
		 * 未选中状态的图标
		 */
		public static final int thumbOff = 2130772057;
		
		/**
		 * Used by the two-argument Switch constructor as its default style attribute.
		 */
		public static final int velmerexSwitchStyle = 2130771972;
	}

	public static final class StyleableIds {
		public static final int[] Switch = {
			android.R.attr.track, android.R.attr.switchMinWidth, android.R.attr.switchPadding,
			AttrIds.thumb, AttrIds.thumbOn, AttrIds.thumbOff
		};
		/**
		 * Each index must match the position of its attribute in the Switch array above, or the
		 * constructor reads the wrong value.
		 */
		public static final int Switch_android_track = 0;
		public static final int Switch_android_switchMinWidth = 1;
		public static final int Switch_android_switchPadding = 2;
		public static final int Switch_thumb = 3;
		public static final int Switch_thumbOn = 4;
		public static final int Switch_thumbOff = 5;
	}

}
