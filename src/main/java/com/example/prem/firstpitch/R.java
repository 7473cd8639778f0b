package com.example.prem.firstpitch;

public final class R {
  private R() {}

  public static final class attr {
    public static final int dialogActionButtonColor = 2130969014;

    public static final int headerBgColor = 2130969215;

    public static final int headerFontColorNormal = 2130969217;

    public static final int headerFontColorSelected = 2130969218;

    public static final int headerTitleColor = 2130969221;

    public static final int monthBgColor = 2130969526;

    public static final int monthBgSelectedColor = 2130969527;

    public static final int monthFontColorDisabled = 2130969528;

    public static final int monthFontColorNormal = 2130969529;

    public static final int monthFontColorSelected = 2130969530;

    private attr() {}
  }

  public static final class color {
    public static final int fontBlackDisable = 2131099844;

    public static final int fontBlackEnable = 2131099845;

    public static final int fontWhiteDisable = 2131099846;

    public static final int fontWhiteEnable = 2131099847;

    private color() {}
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 2131165265;

    public static final int activity_vertical_margin = 2131165266;

    public static final int datepicker_view_animator_height = 2131165335;

    public static final int datepicker_year_label_height = 2131165336;

    private dimen() {}
  }

  public static final class drawable {
    public static final int month_ripplr = 2131231457;

    private drawable() {}
  }

  public static final class id {
    public static final int action_btn_lay = 2131296347;

    public static final int cancel_action = 2131296625;

    public static final int header = 2131297827;

    public static final int listview = 2131298015;

    public static final int month = 2131299072;

    public static final int monthPicker = 2131299073;

    public static final int ok_action = 2131299243;

    public static final int picker_view = 2131299373;

    public static final int title = 2131300038;

    public static final int year = 2131300600;

    public static final int yearView = 2131300601;

    private id() {}
  }

  public static final class layout {
    public static final int month_picker_dialog = 2131493077;

    public static final int month_picker_view = 2131493078;

    public static final int month_view_header = 2131493079;

    public static final int year_label_text_view = 2131493257;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131689472;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 2131820717;

    public static final int label_month = 2131821410;

    public static final int label_year = 2131821411;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 2131886097;

    public static final int MonthPickerDialogStyle = 2131886417;

    private style() {}
  }

  public static final class styleable {
    public static final int[] monthPickerDialog = { 2130969014, 2130969215, 2130969217, 2130969218, 2130969221, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530 };

    public static final int monthPickerDialog_dialogActionButtonColor = 0;

    public static final int monthPickerDialog_headerBgColor = 1;

    public static final int monthPickerDialog_headerFontColorNormal = 2;

    public static final int monthPickerDialog_headerFontColorSelected = 3;

    public static final int monthPickerDialog_headerTitleColor = 4;

    public static final int monthPickerDialog_monthBgColor = 5;

    public static final int monthPickerDialog_monthBgSelectedColor = 6;

    public static final int monthPickerDialog_monthFontColorDisabled = 7;

    public static final int monthPickerDialog_monthFontColorNormal = 8;

    public static final int monthPickerDialog_monthFontColorSelected = 9;

    private styleable() {}
  }
}
