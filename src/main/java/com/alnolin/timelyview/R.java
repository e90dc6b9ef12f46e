package com.alnolin.timelyview;

public final class R {
   public static final class attr {
      public static final int animation_type = 2130771968;
      public static final int rounded_corner = 2130772016;
      public static final int seperatorsTextSize = 2130772017;
      public static final int stroke_width = 2130772018;
      public static final int text_color = 2130772019;
   }

   public static final class id {
      public static final int material = 2131623951;
      public static final int ttv_hours_left = 2131624239;
      public static final int ttv_hours_right = 2131624240;
      public static final int ttv_minutes_left = 2131624242;
      public static final int ttv_minutes_right = 2131624243;
      public static final int ttv_seconds_left = 2131624245;
      public static final int ttv_seconds_right = 2131624246;
      public static final int tv_seperator1 = 2131624241;
      public static final int tv_seperator2 = 2131624244;
      public static final int zoom = 2131623952;
   }

   public static final class layout {
      public static final int timely_shorttimeview_layout = 2130968656;
      public static final int timely_timeview_layout = 2130968657;
   }

   public static final class string {
      public static final int time_seperator = 2131165230;
   }

   public static final class style {
      public static final int TimelyTimeViewStyle = 2131296572;
   }

   public static final class styleable {
      public static final int[] TimelyTimeView = new int[]{2130771968, 2130772016, 2130772017, 2130772018, 2130772019};
      public static final int TimelyTimeView_animation_type = 0;
      public static final int TimelyTimeView_rounded_corner = 1;
      public static final int TimelyTimeView_seperatorsTextSize = 2;
      public static final int TimelyTimeView_stroke_width = 3;
      public static final int TimelyTimeView_text_color = 4;
      public static final int[] TimelyView = new int[]{2130772016, 2130772018, 2130772019};
      public static final int TimelyView_rounded_corner = 0;
      public static final int TimelyView_stroke_width = 1;
      public static final int TimelyView_text_color = 2;
   }
}
