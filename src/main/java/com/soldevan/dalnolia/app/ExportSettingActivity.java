/*
 * Edits the report export options on an Android screen. onCreate reads each option from the shared
 * settings store into a String field, puts in a default when the stored value is empty, and shows
 * a label for it in a row of the layout. Tapping a row starts a picker activity with the current
 * value, and onActivityResult uses the request code to copy the returned value into the same field
 * and refresh its label. The fields keep the stored form while the TextViews show translated text.
 * Done writes every field back through saveSettings, and Back or the toolbar home button first
 * calls hasUnsavedChanges and shows a warning dialog when it finds a difference.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import compat.ColorResolver;

import app.database.LocalDataAccessor;
import app.database.SettingsHolder;

import app.dialog.WarningDialogBuilder;

import app.inject.ColorBlender;

import report.ReportFileStore;

import dialog.DialogType;

import app.ui.BaseToolbarActivity;

import app.util.AppUtils;

/**
 * The activity is the click listener for every setting row, so onClick tells rows apart by
 * comparing the tapped view with the row fields. Those fields are assigned in onCreate and are
 * null before it runs.
 */
public class ExportSettingActivity extends BaseToolbarActivity implements View.OnClickListener {
	public static final int NO_REQUEST = 0x00;

	/**
	 * Request codes are the only link between a started picker and its result in onActivityResult.
	 * Each value here and in the later block must differ from all the others, or one picker's
	 * answer would land in another setting's field.
	 */
	final static private int EXPORT_FORMAT_REQUEST_CODE = 90;
	final static private int LAYOUT_STYLE_REQUEST_CODE = 89;
	final static private int PAPER_REQUEST_CODE = 88;
	/**
	 * These are row containers that onCreate sizes and wires to onClick. The other row fields are
	 * declared further down in the class.
	 */
	public RelativeLayout fontRow,
			otherFrameTitleBarRow, eachIssueOnSeparatePageRow, firstPhotoOnlyRow, exportIssueCommentsRow, filterIssueByPriorityRow, filterIssueByStatusRow,
			sortIssueByRow, exportUserInfoRow;
	/**
	 * Value views beside each row. Most show translated text from helpers such as yesNoLabel
	 * rather than the stored strings.
	 */
	public TextView eachIssueOnSeparatePageValue,fontValue,
			firstPhotoOnlyValue, exportIssueCommentsValue, filterIssueByPriorityValue, filterIssueByStatusValue,
			sortIssueByValue, exportUserInfoValue;

	/**
	 * Current option values in their stored form, such as Yes, No or All. onActivityResult
	 * overwrites them and saveSettings writes them back. issuePriority and issueStatus hold the
	 * filter choices, while exportIssuePriority and exportIssueStatus hold the yes/no switches.
	 */
	public String eachIssueOnSeparatePage,reportFontName,
			displayFirstPhotoOnly, exportIssueComments,
			exportIssuePriority,exportIssueStatus, issuePriority, issueStatus, sortBy, exportUserInfo;

	/**
	 * Hidden together with the layout style and paper size rows whenever the export format is CSV
	 * (Excel). See updateUserDefinedVisibility.
	 */
	public LinearLayout userDefinedGroup;
	/**
	 * Shared accessor taken from SettingsHolder in onCreate. Every read and write of the stored
	 * options goes through it.
	 */
	public LocalDataAccessor settings;
	/**
	 * Set by any successful picker result, even one that returns the value already held. While it
	 * is false, hasUnsavedChanges returns false without comparing anything.
	 */
	public boolean settingsChanged = false;

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Adds the Done action that onOptionsItemSelected handles.
		getMenuInflater().inflate(R.menu.export_settings, menu);
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_export_setting);

		// Every row gets the same share of the screen height, so rows scale with the device. On a
		// 1920 pixel tall display, 1920 * 0.0875 gives rows 168 pixels high.
		final int displayHeight = AppUtils.getDisplayHeight(this);
		AppUtils.getDisplayWidth(this);

		userDefinedGroup = (LinearLayout) findViewById(R.id.llUserDefinedGroup);

		LinearLayout.LayoutParams rlp;

		exportRow = (RelativeLayout) findViewById(R.id.rlExport);
		// The cast requires each row's parent to be a LinearLayout. A row moved under another
		// layout type would throw ClassCastException here.
		rlp = (LinearLayout.LayoutParams) exportRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		// setLayoutParams is called again so the view lays itself out with the changed height.
		exportRow.setLayoutParams(rlp);

		layoutStyleRow = (RelativeLayout) findViewById(R.id.rlLayoutStyle);
		rlp = (LinearLayout.LayoutParams) layoutStyleRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		layoutStyleRow.setLayoutParams(rlp);

		paperSizeRow = (RelativeLayout) findViewById(R.id.rlPaperSize);
		rlp = (LinearLayout.LayoutParams) paperSizeRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		paperSizeRow.setLayoutParams(rlp);

		blankFieldsRow = (RelativeLayout) findViewById(R.id.rlBlankFields);
		rlp = (LinearLayout.LayoutParams) blankFieldsRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		blankFieldsRow.setLayoutParams(rlp);
		
		fontRow = (RelativeLayout) findViewById(R.id.rlFont);
		rlp = (LinearLayout.LayoutParams) fontRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		fontRow.setLayoutParams(rlp);
		
		separateDrawingPerIssueRow = (RelativeLayout) findViewById(R.id.rlSeparateDrawingPerIssue);
		rlp = (LinearLayout.LayoutParams) separateDrawingPerIssueRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		separateDrawingPerIssueRow.setLayoutParams(rlp);

		exportFrontPageRow = (RelativeLayout) findViewById(R.id.rlExportFrontPage);
		rlp = (LinearLayout.LayoutParams) exportFrontPageRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		exportFrontPageRow.setLayoutParams(rlp);

		displayProjectPhotoRow = (RelativeLayout) findViewById(R.id.rlDisplayProjectPhoto);
		rlp = (LinearLayout.LayoutParams) displayProjectPhotoRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		displayProjectPhotoRow.setLayoutParams(rlp);

		eachIssueOnSeparatePageRow = (RelativeLayout) findViewById(R.id.rlEachIssueOnSeparatePage);
		rlp = (LinearLayout.LayoutParams) eachIssueOnSeparatePageRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		eachIssueOnSeparatePageRow.setLayoutParams(rlp);

		firstPhotoOnlyRow = (RelativeLayout) findViewById(R.id.rlFirstPhotoOnly);
		rlp = (LinearLayout.LayoutParams) firstPhotoOnlyRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		firstPhotoOnlyRow.setLayoutParams(rlp);

		exportIssueCommentsRow = (RelativeLayout) findViewById(R.id.rlExportIssueComments);
		rlp = (LinearLayout.LayoutParams) exportIssueCommentsRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		exportIssueCommentsRow.setLayoutParams(rlp);

		exportIssuePriorityRow = (RelativeLayout) findViewById(R.id.rlExportIssuePriority);
		rlp = (LinearLayout.LayoutParams) exportIssuePriorityRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		exportIssuePriorityRow.setLayoutParams(rlp);
		
		exportIssueStatusRow = (RelativeLayout) findViewById(R.id.rlExportIssueStatus);
		rlp = (LinearLayout.LayoutParams) exportIssueStatusRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		exportIssueStatusRow.setLayoutParams(rlp);

		filterIssueByPriorityRow = (RelativeLayout) findViewById(R.id.rlFilterIssueByPriority);
		rlp = (LinearLayout.LayoutParams) filterIssueByPriorityRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		filterIssueByPriorityRow.setLayoutParams(rlp);

		filterIssueByStatusRow = (RelativeLayout) findViewById(R.id.rlFilterIssueByStatus);
		rlp = (LinearLayout.LayoutParams) filterIssueByStatusRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		filterIssueByStatusRow.setLayoutParams(rlp);

		sortIssueByRow = (RelativeLayout) findViewById(R.id.rlSortIssueBy);
		rlp = (LinearLayout.LayoutParams) sortIssueByRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		sortIssueByRow.setLayoutParams(rlp);

		exportBackPageRow = (RelativeLayout) findViewById(R.id.rlExportBackPage);
		rlp = (LinearLayout.LayoutParams) exportBackPageRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		exportBackPageRow.setLayoutParams(rlp);

		exportEventsRow = (RelativeLayout) findViewById(R.id.rlExportEvents);
		rlp = (LinearLayout.LayoutParams) exportEventsRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		exportEventsRow.setLayoutParams(rlp);

		exportUserInfoRow = (RelativeLayout) findViewById(R.id.rlExportUserInfo);
		rlp = (LinearLayout.LayoutParams) exportUserInfoRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		exportUserInfoRow.setLayoutParams(rlp);

		issueFrameTitleBarRow = (RelativeLayout) findViewById(R.id.rlIssueFrameTitleBar);
		rlp = (LinearLayout.LayoutParams) issueFrameTitleBarRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		issueFrameTitleBarRow.setLayoutParams(rlp);

		otherFrameTitleBarRow = (RelativeLayout) findViewById(R.id.rlOtherFrameTitleBar);
		rlp = (LinearLayout.LayoutParams) otherFrameTitleBarRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		otherFrameTitleBarRow.setLayoutParams(rlp);

		frameBackgroundRow = (RelativeLayout) findViewById(R.id.rlFrameBackground);
		rlp = (LinearLayout.LayoutParams) frameBackgroundRow.getLayoutParams();
		rlp.height = (int) (displayHeight * 0.0875F);
		frameBackgroundRow.setLayoutParams(rlp);

		// Value views are looked up once and kept in fields so that onActivityResult can refresh
		// them later. The three name views are only locals.
		exportFormatValue = (TextView) findViewById(R.id.tvExportFormatValue);
		layoutStyleValue = (TextView) findViewById(R.id.tvLayoutStyleValue);
		paperSizeValue = (TextView) findViewById(R.id.tvPaperSizeValue);
		TextView exportFormatName = (TextView) findViewById(R.id.tvExportFormatName);
		TextView layoutStyleName = (TextView) findViewById(R.id.tvLayoutStyleName);
		TextView paperSizeName = (TextView) findViewById(R.id.tvPaperSizeName);
		blankFieldsValue = (TextView) findViewById(R.id.tvBlankFieldsValue);

		exportFrontPageValue = (TextView) findViewById(R.id.tvExportFrontPageValue);
		displayProjectPhotoValue = (TextView) findViewById(R.id.tvDisplayProjectPhotoValue);
		eachIssueOnSeparatePageValue = (TextView) findViewById(R.id.tvEachIssueOnSeparatePageValue);
		firstPhotoOnlyValue = (TextView) findViewById(R.id.tvFirstPhotoOnlyValue);
		exportIssueCommentsValue = (TextView) findViewById(R.id.tvBlankExportIssueCommentsValue);
		exportIssueStatusValue = (TextView) findViewById(R.id.tvBlankExportIssueStatusValue);
		exportIssuePriorityValue = (TextView) findViewById(R.id.tvBlankExportIssuePriorityValue);
		filterIssueByPriorityValue = (TextView) findViewById(R.id.tvFilterIssueByPriorityValue);
		filterIssueByStatusValue = (TextView) findViewById(R.id.tvFilterIssueByStatusValue);
		sortIssueByValue = (TextView) findViewById(R.id.tvSortIssueByValue);
		fontValue = (TextView) findViewById(R.id.tvFontValue);
		separateIssuePerDrawingValue = (TextView)findViewById(R.id.tvSeparaeIssuePerDrawingValue);
		exportBackPageValue = (TextView) findViewById(R.id.tvExportBackPageValue);
		exportEventsValue = (TextView) findViewById(R.id.tvExportEventsValue);
		exportUserInfoValue = (TextView) findViewById(R.id.tvExportUserInfoValue);

		issueFrameTitleBarColorName = (TextView) findViewById(R.id.tvIssueFrameTitleBarColorName);
		issueFrameTitleBarValue = (TextView) findViewById(R.id.tvIssueFrameTitleBarValue);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) issueFrameTitleBarValue.getLayoutParams();
		// The colour swatches are square, 45% of a row's height. For a 168 pixel row, 168 * 0.45 =
		// 75.6, which the int cast truncates to 75.
		int sizeValue = (int) (displayHeight * 0.0875F * 0.45F);
		lp.height = sizeValue;
		lp.width = sizeValue;
		issueFrameTitleBarValue.setLayoutParams(lp);

		otherFrameTitleBarColorName = (TextView) findViewById(R.id.tvOtherFrameTitleBarColorName);
		otherFrameTitleBarValue = (TextView) findViewById(R.id.tvOtherFrameTitleBarValue);

		lp = (LinearLayout.LayoutParams) otherFrameTitleBarValue.getLayoutParams();
		lp.height = sizeValue;
		lp.width = sizeValue;
		otherFrameTitleBarValue.setLayoutParams(lp);

		frameBackgroundColorName = (TextView) findViewById(R.id.tvFrameBackgroundColorName);
		frameBackgroundValue = (TextView) findViewById(R.id.tvFrameBackgroundValue);

		lp = (LinearLayout.LayoutParams) frameBackgroundValue.getLayoutParams();
		lp.height = sizeValue;
		lp.width = sizeValue;
		frameBackgroundValue.setLayoutParams(lp);

		// The separate-page row is shown and the first-photo-only row is hidden. The hidden row
		// still gets a click listener below, but a GONE view receives no taps.
		eachIssueOnSeparatePageRow.setVisibility(View.VISIBLE);
		firstPhotoOnlyRow.setVisibility(View.GONE);
		// From here the stored values are read. For each key checked with isEmpty, an empty result
		// is replaced by the literal shown, so those fields start with a usable value.
		settings = SettingsHolder.dao;
		// PDF is the default format. With any format other than CSV (Excel),
		// updateUserDefinedVisibility keeps the layout and paper rows visible.
		exportFormat = settings.getSetting("export_format");
		if(exportFormat.isEmpty()) {
			exportFormat = "PDF";
		}		
		layoutStyle = settings.getSetting("layout_style");
		if(layoutStyle.isEmpty()) {
			layoutStyle = "Full Report";
		}
		paperSize = settings.getSetting("paper_size");
		if(paperSize.isEmpty()) {
			paperSize = "A4";
		}
		// The default is the second entry of ColorBlender.fontValues, the same index that
		// fontLabel falls back to.
		reportFontName = settings.getSettingValue("report_export_font_name", ColorBlender.fontValues[1]);
		
		// This key and a few later ones hand a literal to getSettingValue instead of using the
		// isEmpty check applied to the others.
		separateDrawingPerIssue = settings.getSettingValue("separate_drawing_per_issue", "No");
		displayBlankField = settings.getSetting("display_blank_field");
		if(displayBlankField.isEmpty()) {
			displayBlankField = "Yes";
		}
		exportFrontPage = settings.getSetting("export_front_page");
		if(exportFrontPage.isEmpty()) {
			exportFrontPage = "Yes";
		}
		displayProjectPhoto = settings.getSetting("display_project_photo");
		if(displayProjectPhoto.isEmpty()) {
			displayProjectPhoto = "Yes";
		}
		eachIssueOnSeparatePage = settings.getSetting("each_issue_on_separate_page");
		if(eachIssueOnSeparatePage.isEmpty()) {
			eachIssueOnSeparatePage = "Yes";
		}
		displayFirstPhotoOnly = settings.getSetting("display_first_photo_only");
		if(displayFirstPhotoOnly.isEmpty()) {
			displayFirstPhotoOnly = "No";
		}
		exportIssueComments = settings.getSetting("export_issue_comments");
		if(exportIssueComments.isEmpty()) {
			exportIssueComments = "Yes";
		}
		exportIssuePriority = settings.getSettingValue("export_issue_priority", "Yes");
		exportIssueStatus = settings.getSettingValue("export_issue_status", "Yes");
		issuePriority = settings.getSetting("issue_priority");
		if(issuePriority.isEmpty()) {
			issuePriority = "All";
		}
		issueStatus = settings.getSetting("issue_status");
		if(issueStatus.isEmpty()) {
			issueStatus = "All";
		}
		// ID_ASCENDING is one of the five values offered by the sort picker in onClick, so
		// sortLabel can translate it.
		sortBy = settings.getSettingValue("sort_by", "ID_ASCENDING");
		exportBackPage = settings.getSetting("export_back_page");
		if(exportBackPage.isEmpty()) {
			exportBackPage = "Yes";
		}
		exportEvents = settings.getSetting("export_events");
		if(exportEvents.isEmpty()) {
			exportEvents = "Yes";
		}
		exportUserInfo = settings.getSetting("export_user_info");
		if(exportUserInfo.isEmpty()) {
			exportUserInfo = "Yes";
		}
		// The issue title bar keeps its colour under key_issue_title_color and its name under
		// key_frame_title_bar_color_name. The other frames' bar pairs key_frame_title_bar_color
		// with key_other_frame_color_name, and the background pairs key_frame_body_color with
		// key_frame_background_color_name. onActivityResult updates each colour and name pair
		// together.
		frameTitleBarColorName = settings.getSetting("key_frame_title_bar_color_name");
		if(frameTitleBarColorName.isEmpty()) {
			frameTitleBarColorName = "Orange";
		}
		issueTitleColor = settings.getSetting("key_issue_title_color");
		if(issueTitleColor.isEmpty()) {
			// A default colour is read from resources and turned into a #rrggbb string. For an
			// opaque colour 0xFFFF8800, toHexString gives ffff8800, and substring(2) drops the
			// alpha byte to leave #ff8800.
			issueTitleColor = "#" + Integer.toHexString(getResources().getColor(R.color.issue_frame_title_bar_color2)).substring(2);
		}
		// The other frames' bar starts with the name Gray, which matches the first of the two
		// options its selector offers in onClick.
		otherFrameColorName = settings.getSettingValue("key_other_frame_color_name", "Gray");
		frameTitleBarColor = settings.getSetting("key_frame_title_bar_color");
		if(frameTitleBarColor.isEmpty()) {
			frameTitleBarColor = "#" + Integer.toHexString(getResources().getColor(R.color.issue_frame_title_bar_color8)).substring(2);
		}
		frameBackgroundColorName2 = settings.getSetting("key_frame_background_color_name");
		if(frameBackgroundColorName2.isEmpty()) {
			frameBackgroundColorName2 = "Lightgrey";
		}
		frameBodyColor = settings.getSetting("key_frame_body_color");
		if(frameBodyColor.isEmpty()) {
			frameBodyColor = "#" + Integer.toHexString(getResources().getColor(R.color.issue_frame_title_bar_color_ltgray)).substring(2);
		}

		// Every row sends its taps to onClick, including the row hidden above.
		exportRow.setOnClickListener(this);
		blankFieldsRow.setOnClickListener(this);
		exportFrontPageRow.setOnClickListener(this);
		displayProjectPhotoRow.setOnClickListener(this);
		eachIssueOnSeparatePageRow.setOnClickListener(this);
		firstPhotoOnlyRow.setOnClickListener(this);
		exportIssueCommentsRow.setOnClickListener(this);
		filterIssueByPriorityRow.setOnClickListener(this);
		filterIssueByStatusRow.setOnClickListener(this);
		sortIssueByRow.setOnClickListener(this);
		exportBackPageRow.setOnClickListener(this);
		exportEventsRow.setOnClickListener(this);
		exportUserInfoRow.setOnClickListener(this);
		issueFrameTitleBarRow.setOnClickListener(this);
		otherFrameTitleBarRow.setOnClickListener(this);
		frameBackgroundRow.setOnClickListener(this);
		fontRow.setOnClickListener(this);
		separateDrawingPerIssueRow.setOnClickListener(this);
		
		// The layout style and paper size rows get listeners even when hidden for CSV, and onClick
		// also ignores them for that format.
		layoutStyleRow.setOnClickListener(this);
		paperSizeRow.setOnClickListener(this);
		exportIssueStatusRow.setOnClickListener(this);
		exportIssuePriorityRow.setOnClickListener(this);

		// Labels are set only after every field is loaded. Export format, paper size and the
		// separate-drawing value are shown as stored. The others go through a label helper that
		// maps the stored word to a translated string.
		exportFormatValue.setText(exportFormat);
		layoutStyleValue.setText(layoutStyleLabel(layoutStyle));
		paperSizeValue.setText(paperSize);
		blankFieldsValue.setText(yesNoLabel(displayBlankField));
		fontValue.setText(fontLabel(reportFontName));
		separateIssuePerDrawingValue.setText(separateDrawingPerIssue);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
		// stored colour keys must hold values such as #ff8800.
		issueFrameTitleBarValue.setBackgroundColor(Color.parseColor(issueTitleColor));
		otherFrameTitleBarValue.setBackgroundColor(Color.parseColor(frameTitleBarColor));
		frameBackgroundValue.setBackgroundColor(Color.parseColor(frameBodyColor));
		// The swatch shows the colour value, and this text shows the paired colour name through
		// colorNameLabel.
		issueFrameTitleBarColorName.setText(colorNameLabel(frameTitleBarColorName));
		otherFrameTitleBarColorName.setText(colorNameLabel(otherFrameColorName));
		frameBackgroundColorName.setText(colorNameLabel(frameBackgroundColorName2));

		exportFrontPageValue.setText(yesNoLabel(exportFrontPage));
		displayProjectPhotoValue.setText(yesNoLabel(displayProjectPhoto));
		eachIssueOnSeparatePageValue.setText(yesNoLabel(eachIssueOnSeparatePage));
		firstPhotoOnlyValue.setText(yesNoLabel(displayFirstPhotoOnly));
		exportIssueCommentsValue.setText(yesNoLabel(exportIssueComments));
		exportIssuePriorityValue.setText(yesNoLabel(exportIssuePriority));
		exportIssueStatusValue.setText(yesNoLabel(exportIssueStatus));
		filterIssueByPriorityValue.setText(priorityLabel(issuePriority));
		filterIssueByStatusValue.setText(statusLabel(issueStatus));
		sortIssueByValue.setText(sortLabel(sortBy));
		exportBackPageValue.setText(yesNoLabel(exportBackPage));
		exportEventsValue.setText(yesNoLabel(exportEvents));
		exportUserInfoValue.setText(yesNoLabel(exportUserInfo));

		// Runs last because it reads exportFormat, which is set above.
		updateUserDefinedVisibility();
	}

	/**
	 * Supplies the screen title from resources for the base toolbar activity.
	 */
	@Override
	public final String getAppTitle() {
		return getString(R.string.title_activity_export_setting);
	}
	
	/**
	 * Looks for the stored font among the first five entries of ColorBlender.fontValues and
	 * returns the font_names label at the same index. The two arrays must stay aligned and hold at
	 * least five entries. For example, a value found at index 3 shows names[3].
	 */
	public final String fontLabel(String font){
		String names[] = getResources().getStringArray(R.array.font_names);
		int i;
		for( i = 0; i < 5; i++){
			if(ColorBlender.fontValues[i].equals(font))
				break;
		}
		// an unknown font shows the label of the default font
		if(i == 5)
			i = 1;
		return names[i];
	}
	/**
	 * The remaining widget and value fields work like those near the top: rows take clicks, value
	 * views show labels, and Strings hold stored values.
	 */
	public TextView separateIssuePerDrawingValue;
	public RelativeLayout separateDrawingPerIssueRow;
	public TextView exportFormatValue, layoutStyleValue, paperSizeValue, blankFieldsValue, exportFrontPageValue, displayProjectPhotoValue, exportIssueStatusValue, exportIssuePriorityValue;
	public RelativeLayout exportRow, layoutStyleRow, paperSizeRow, blankFieldsRow, exportFrontPageRow, displayProjectPhotoRow, exportIssueStatusRow, exportIssuePriorityRow;
	public RelativeLayout issueFrameTitleBarRow;
	public RelativeLayout frameBackgroundRow;
	public TextView otherFrameTitleBarValue;
	public TextView issueFrameTitleBarValue, exportBackPageValue, exportEventsValue, issueFrameTitleBarColorName, otherFrameTitleBarColorName, frameBackgroundColorName;
	public TextView frameBackgroundValue;
	public RelativeLayout exportBackPageRow, exportEventsRow;
	/**
	 * frameTitleBarColorName is the name shown for the issue title bar swatch, otherFrameColorName
	 * goes with the other frames' swatch, and frameBackgroundColorName2 goes with the background
	 * swatch.
	 */
	public String displayBlankField, exportFrontPage, displayProjectPhoto, exportBackPage, exportEvents, frameTitleBarColorName, otherFrameColorName, frameBackgroundColorName2;
	public String exportFormat, layoutStyle, paperSize;
	public String separateDrawingPerIssue;
	/**
	 * Holds the most recently built Intent. Each onClick branch and each of the three launch
	 * helpers assigns a new one before use.
	 */
	public Intent intent;
	/**
	 * Colours in #rrggbb form for the issue title bar, the other frames' title bar and the frame
	 * body. Each is passed to Color.parseColor for its swatch.
	 */
	public String issueTitleColor, frameTitleBarColor, frameBodyColor;

	/**
	 * Maps a stored colour name to its translated label, ignoring case. Any name not listed,
	 * Custom included, shows the custom label, so every selector result still gets some label.
	 */
	public final String colorNameLabel(String color) {
		if (color.equalsIgnoreCase("Red"))
			return getString(R.string.red);
		else if (color.equalsIgnoreCase("Orange"))
			return getString(R.string.orange);
		else if (color.equalsIgnoreCase("Yellow"))
			return getString(R.string.yellow);
		else if (color.equalsIgnoreCase("Green"))
			return getString(R.string.green);
		else if (color.equalsIgnoreCase("Teal"))
			return getString(R.string.teal);
		else if (color.equalsIgnoreCase("Blue"))
			return getString(R.string.blue);
		else if (color.equalsIgnoreCase("Dark Gray"))
			return getString(R.string.dark_grey);
		else if (color.equalsIgnoreCase("Gray"))
			return getString(R.string.gray);
		else if (color.equalsIgnoreCase("White"))
			return getString(R.string.white);
		else if (color.equalsIgnoreCase("Lightgrey"))
			return getString(R.string.light_grey);
		else if (color.equalsIgnoreCase("Violet"))
			return getString(R.string.violet);
		else
			return getString(R.string.custom);

	}

	/**
	 * Maps a stored priority filter to its label, ignoring case. All and any unlisted value share
	 * the final branch, which is why All has no branch of its own.
	 */
	public final String priorityLabel(String priority) {
		if (priority.equalsIgnoreCase("Critical"))
			return getString(R.string.critical);
		else if (priority.equalsIgnoreCase("High"))
			return getString(R.string.high);
		else if (priority.equalsIgnoreCase("Medium"))
			return getString(R.string.medium);
		else if (priority.equalsIgnoreCase("Low"))
			return getString(R.string.low);
		else if (priority.equalsIgnoreCase("None"))
			return getString(R.string.none);
		else
			return getString(R.string.all);

	}

	/**
	 * Maps a stored status filter to its label in the same way. All and any unlisted status fall
	 * through to the all label.
	 */
	public final String statusLabel(String status) {
		if (status.equalsIgnoreCase("New"))
			return getString(R.string.statusNew);
		else if (status.equalsIgnoreCase("In Progress"))
			return getString(R.string.statusInProgress);
		else if (status.equalsIgnoreCase("Waiting"))
			return getString(R.string.statusWaiting);
		else if (status.equalsIgnoreCase("Done"))
			return getString(R.string.statusDone);
		else if (status.equalsIgnoreCase("Closed"))
			return getString(R.string.statusClosed);
		else
			return getString(R.string.all);
	}

	/**
	 * Maps a stored sort key to its label. The first five keys cover every value the sort picker
	 * offers. Identification Date is also recognised, and anything else shows the plain id label
	 * rather than the ID ascending label.
	 */
	public final String sortLabel(String sort) {
		if (sort.equalsIgnoreCase("ID_ASCENDING"))
			return getString(R.string.id_ascending);
		else if (sort.equalsIgnoreCase("ID_DESCENDING"))
			return getString(R.string.id_descending);
		else if (sort.equalsIgnoreCase("Identification Date Ascending"))
			return getString(R.string.issue_identification_date_ascending);
		else if (sort.equalsIgnoreCase("Identification Date Descending"))
			return getString(R.string.issue_identification_date_descending);
		else if (sort.equalsIgnoreCase("A-Z"))
			return getString(R.string.aToZ);
		else if (sort.equalsIgnoreCase("Identification Date"))
			return getString(R.string.issue_identification_date);
		else
			return getString(R.string.id);
	}

	/**
	 * Any style outside the four listed, including the default Full Report, shows the full report
	 * label.
	 */
	public final String layoutStyleLabel(String style) {
		if (style.equalsIgnoreCase("Photo and Geotag"))
			return getString(R.string.photoAndGeotag);
		else if (style.equalsIgnoreCase("All Info"))
			return getString(R.string.allInfo);
		else if (style.equalsIgnoreCase("Basic Info"))
			return getString(R.string.basicInfo);
		else if (style.equalsIgnoreCase("Compact Report"))
			return getString(R.string.compact_report);
		else
			return getString(R.string.full_report);
	}

	/**
	 * Only No, in any case, shows the no label. Every other value, Yes included, shows yes.
	 */
	public final String yesNoLabel(String yesNo) {
		if (yesNo.equalsIgnoreCase("No"))
			return getString(R.string.No);
		else
			return getString(R.string.yes);
	}

	/**
	 * Each branch starts a picker with startActivityForResult and its own request code. No field
	 * changes here; the chosen value arrives later in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		if (v == exportRow) {
			exportFormate(v);
		} else if (v == layoutStyleRow) {
			// Layout style and paper size do not apply to CSV (Excel), so taps on these rows are
			// ignored for that format.
			if (!exportFormat.equalsIgnoreCase("CSV (Excel)"))
				layoutStyle(v);
		} else if (v == paperSizeRow) {
			if (!exportFormat.equalsIgnoreCase("CSV (Excel)"))
				paperSize(v);
		} else if (v == blankFieldsRow) {
			// The yes/no settings share one picker. YES_NO carries the current value and
			// COMMON_INTENT_DATA carries the translated title, and onActivityResult reads the
			// answer back under YES_NO.
			intent = new Intent(this, YesNoSelectionActivity.class);
			intent.putExtra("YES_NO", displayBlankField);
			intent.putExtra("COMMON_INTENT_DATA", getString(R.string.display_blank_fields));
			startActivityForResult(intent, DISPLAY_BLANK_FIELD_REQUEST_CODE);
		} else if (v == exportFrontPageRow) {
			intent = new Intent(this, YesNoSelectionActivity.class);
			intent.putExtra("YES_NO", exportFrontPage);
			intent.putExtra("COMMON_INTENT_DATA", getString(R.string.export_front_page));
			startActivityForResult(intent, EXPORT_FRONT_PAGE_REQUEST_CODE);
		} else if (v == fontRow) {
			// The font picker reuses SortIssueByActivity with parallel label and value arrays and
			// the current value under sort_by. onActivityResult therefore reads the chosen font
			// back under sort_by as well.
			intent = new Intent(this, SortIssueByActivity.class);
			intent.putExtra("sort_by", reportFontName);
			intent.putExtra("title", getString(R.string.report_font_type));
			intent.putExtra("COMMON_INTENT_DATA", getResources().getStringArray(R.array.font_names));
			intent.putExtra("COMMON_INTENT_DATA_VALUE", ColorBlender.fontValues);
			startActivityForResult(intent, FONT_REQUEST_CODE);
		} else if(v == separateDrawingPerIssueRow){
			intent = new Intent(this, YesNoSelectionActivity.class);
			intent.putExtra("YES_NO", separateDrawingPerIssue);
			intent.putExtra("COMMON_INTENT_DATA", getString(R.string.separate_drawing_per_issue));
			startActivityForResult(intent, SEPARATE_DRAWING_PER_ISSUE_REQUEST_CODE);
		}else if (v == displayProjectPhotoRow) {
			intent = new Intent(this, YesNoSelectionActivity.class);
			intent.putExtra("YES_NO", displayProjectPhoto);
			intent.putExtra("COMMON_INTENT_DATA", getString(R.string.display_project_photo));
			startActivityForResult(intent, DISPLAY_PROJECT_PHOTO_REQUEST_CODE);
		} else if (v == eachIssueOnSeparatePageRow) {
			intent = new Intent(this, YesNoSelectionActivity.class);
			intent.putExtra("YES_NO", eachIssueOnSeparatePage);
			intent.putExtra("COMMON_INTENT_DATA", getString(R.string.each_issue_on_separate_page));
			startActivityForResult(intent, EACH_ISSUE_ON_SEPARATE_PAGE_REQUEST_CODE);
		} else if (v == firstPhotoOnlyRow) {
			intent = new Intent(this, YesNoSelectionActivity.class);
			intent.putExtra("YES_NO", displayFirstPhotoOnly);
			intent.putExtra("COMMON_INTENT_DATA", getString(R.string.display_first_photo_only));
			startActivityForResult(intent, DISPLAY_FIRST_PHOTO_ONLY_REQUEST_CODE);
		} else if (v == exportIssueCommentsRow) {
			intent = new Intent(this, YesNoSelectionActivity.class);
			intent.putExtra("YES_NO", exportIssueComments);
			intent.putExtra("COMMON_INTENT_DATA", getString(R.string.export_issue_comments));
			startActivityForResult(intent, EXPORT_ISSUE_COMMENTS_REQUEST_CODE);
		} else if (v == filterIssueByPriorityRow) {
			// The priority and status filters use their own pickers and exchange the value under
			// issue_priority and issue_status.
			intent = new Intent(this, PrioritySelectionActivity.class);
			intent.putExtra("issue_priority", issuePriority);
			startActivityForResult(intent, FILTER_ISSUE_BY_PRIORITY_REQUEST_CODE);
		} else if (v == filterIssueByStatusRow) {
			intent = new Intent(this, SelectProjectStatusActivity.class);
			intent.putExtra("issue_status", issueStatus);
			startActivityForResult(intent, FILTER_ISSUE_BY_STATUS_REQUEST_CODE);
		} else if (v == sortIssueByRow) {
			intent = new Intent(this, SortIssueByActivity.class);
			intent.putExtra("sort_by", sortBy);
			intent.putExtra("title", getString(R.string.sortIssuesBy));
			// Labels and values are parallel arrays: index 2 shows the A to Z label and stores
			// A-Z. sortLabel must recognise every value listed here.
			intent.putExtra("COMMON_INTENT_DATA", new String[] { getString(R.string.id_ascending), getString(R.string.id_descending), getString(R.string.aToZ),
					getString(R.string.issue_identification_date_ascending), getString(R.string.issue_identification_date_descending) });
			intent.putExtra("COMMON_INTENT_DATA_VALUE", new String[] { "ID_ASCENDING", "ID_DESCENDING", "A-Z", "Identification Date Ascending", "Identification Date Descending" });

			startActivityForResult(intent, SORT_BY_REQUEST_CODE);
		} else if (v == exportBackPageRow) {
			intent = new Intent(this, YesNoSelectionActivity.class);
			intent.putExtra("YES_NO", exportBackPage);
			intent.putExtra("COMMON_INTENT_DATA", getString(R.string.export_back_page));
			startActivityForResult(intent, EXPORT_BACK_PAGE_REQUEST_CODE);
		} else if (v == exportEventsRow) {
			intent = new Intent(this, YesNoSelectionActivity.class);
			intent.putExtra("YES_NO", exportEvents);
			intent.putExtra("COMMON_INTENT_DATA", getString(R.string.export_events));
			startActivityForResult(intent, EXPORT_EVENTS_REQUEST_CODE);
		} else if (v == exportUserInfoRow) {
			intent = new Intent(this, YesNoSelectionActivity.class);
			intent.putExtra("YES_NO", exportUserInfo);
			intent.putExtra("COMMON_INTENT_DATA", getString(R.string.export_user_info));
			startActivityForResult(intent, EXPORT_USER_INFO_REQUEST_CODE);
		} else if (v == issueFrameTitleBarRow) {
			// The selector receives three parallel arrays in which index i gives one option's
			// translated name, stored colour name and #rrggbb colour. The current colour goes
			// under COMMON_KEY_FOR_ACTIVITY_RESULT.
			String names[] = { getString(R.string.red), getString(R.string.orange), getString(R.string.yellow), getString(R.string.green), getString(R.string.teal),
					getString(R.string.blue), getString(R.string.dark_grey), getString(R.string.gray), getString(R.string.custom) };
			String colorCodes[] = { "Red", "Orange", "Yellow", "Green", "Teal", "Blue", "Dark Gray", "Gray", "Custom" };
			String colors[] = new String[9];
			colors[0] = "#" + Integer.toHexString(ColorResolver.getColor(this, R.color.issue_frame_title_bar_color1)).substring(2);
			colors[1] = "#" + Integer.toHexString(ColorResolver.getColor(this, R.color.issue_frame_title_bar_color2)).substring(2);
			colors[2] = "#" + Integer.toHexString(ColorResolver.getColor(this, R.color.issue_frame_title_bar_color3)).substring(2);
			colors[3] = "#" + Integer.toHexString(ColorResolver.getColor(this, R.color.issue_frame_title_bar_color4)).substring(2);
			colors[4] = "#" + Integer.toHexString(ColorResolver.getColor(this, R.color.issue_frame_title_bar_color5)).substring(2);
			colors[5] = "#" + Integer.toHexString(ColorResolver.getColor(this, R.color.issue_frame_title_bar_color6)).substring(2);
			colors[6] = "#" + Integer.toHexString(ColorResolver.getColor(this, R.color.issue_frame_title_bar_color7)).substring(2);
			colors[7] = "#" + Integer.toHexString(ColorResolver.getColor(this, R.color.issue_frame_title_bar_color8)).substring(2);
			// The ninth option, Custom, carries the translated none string in the colours array
			// instead of a hex value.
			colors[8] = getString(R.string.none);

			intent = new Intent(this, IssueFrameTitleBarColorSelector.class);
			intent.putExtra("COMMON_KEY_FOR_ACTIVITY_RESULT", issueTitleColor);
			intent.putExtra("names", names);
			intent.putExtra("colorCodes", colorCodes);
			intent.putExtra("colors", colors);
			startActivityForResult(intent, ISSUE_FRAME_TITLE_BAR_REQUEST_CODE);
		} else if (v == otherFrameTitleBarRow) {
			// The other frames' bar offers only gray and white, using the same array layout and
			// the same selector as the issue bar.
			String names[] = { getString(R.string.gray), getString(R.string.white) };
			String colorCodes[] = { "Gray", "White" };
			String colors[] = new String[2];
			colors[0] = "#" + Integer.toHexString(ColorResolver.getColor(this, R.color.issue_frame_title_bar_color8)).substring(2);
			colors[1] = "#" + Integer.toHexString(ColorResolver.getColor(this, R.color.white)).substring(2);

			intent = new Intent(this, IssueFrameTitleBarColorSelector.class);
			intent.putExtra("COMMON_KEY_FOR_ACTIVITY_RESULT", frameTitleBarColor);
			intent.putExtra("names", names);
			intent.putExtra("colorCodes", colorCodes);
			intent.putExtra("colors", colors);
			startActivityForResult(intent, OTHER_FRAME_TITLE_BAR_REQUEST_CODE);
		} else if (v == frameBackgroundRow) {
			// The frame background offers light grey and white. The current body colour is sent so
			// the selector can mark it.
			String names[] = { getString(R.string.light_grey), getString(R.string.white) };
			String colorCodes[] = { "Lightgrey", "White" };
			String colors[] = new String[2];
			colors[0] = "#" + Integer.toHexString(ColorResolver.getColor(this, R.color.issue_frame_title_bar_color_ltgray)).substring(2);
			colors[1] = "#" + Integer.toHexString(ColorResolver.getColor(this, R.color.white)).substring(2);

			intent = new Intent(this, IssueFrameTitleBarColorSelector.class);
			intent.putExtra("COMMON_KEY_FOR_ACTIVITY_RESULT", frameBodyColor);
			intent.putExtra("names", names);
			intent.putExtra("colorCodes", colorCodes);
			intent.putExtra("colors", colors);
			startActivityForResult(intent, FRAME_BACKGROUND_REQUEST_CODE);
		} else if(v == exportIssuePriorityRow) {
			intent = new Intent(this, YesNoSelectionActivity.class);
			intent.putExtra("YES_NO", exportIssuePriority);
			intent.putExtra("COMMON_INTENT_DATA", getString(R.string.export_issue_priority));
			startActivityForResult(intent, EXPORT_ISSUE_PRIORITY_REQUEST_CODE);
		} else if(v == exportIssueStatusRow) {
			intent = new Intent(this, YesNoSelectionActivity.class);
			intent.putExtra("YES_NO", exportIssueStatus);
			intent.putExtra("COMMON_INTENT_DATA", getString(R.string.export_issue_status));
			startActivityForResult(intent, EXPORT_ISSUE_STATUS_REQUEST_CODE);
		}
	}
	
	/**
	 * Request codes for the pickers started in onClick. Like the three near the top, every value
	 * must be distinct.
	 */
	private static final int DISPLAY_BLANK_FIELD_REQUEST_CODE = 99;
	private static final int FILTER_ISSUE_BY_PRIORITY_REQUEST_CODE = 87;
	private static final int FILTER_ISSUE_BY_STATUS_REQUEST_CODE = 86;
	private static final int SORT_BY_REQUEST_CODE = 85;
	private static final int ISSUE_FRAME_TITLE_BAR_REQUEST_CODE = 84;
	private static final int OTHER_FRAME_TITLE_BAR_REQUEST_CODE = 83;
	private static final int FRAME_BACKGROUND_REQUEST_CODE = 82;
	private static final int EXPORT_ISSUE_COMMENTS_REQUEST_CODE = 94;
	private static final int DISPLAY_FIRST_PHOTO_ONLY_REQUEST_CODE = 95;
	private static final int EACH_ISSUE_ON_SEPARATE_PAGE_REQUEST_CODE = 96;
	private static final int DISPLAY_PROJECT_PHOTO_REQUEST_CODE = 97;
	private static final int EXPORT_FRONT_PAGE_REQUEST_CODE = 98;
	private static final int EXPORT_BACK_PAGE_REQUEST_CODE = 93;
	private static final int EXPORT_EVENTS_REQUEST_CODE = 92;
	private static final int EXPORT_USER_INFO_REQUEST_CODE = 91;
	private static final int FONT_REQUEST_CODE = 102;
	private static final int SEPARATE_DRAWING_PER_ISSUE_REQUEST_CODE  = 103;
	private static final int EXPORT_ISSUE_PRIORITY_REQUEST_CODE = 100;
	private static final int EXPORT_ISSUE_STATUS_REQUEST_CODE = 101;

	/**
	 * Sends the text currently shown, which equals exportFormat because that label is set without
	 * translation.
	 */
	public void exportFormate(View v) {
		intent = new Intent(this, ExportFormatActivity.class);
		intent.putExtra("EXPORT_TAG_TYPE", exportFormatValue.getText().toString());
		ExportSettingActivity.this.startActivityForResult(intent, EXPORT_FORMAT_REQUEST_CODE);
	}

	/**
	 * Sends the stored field rather than the displayed label, because the layout style label is
	 * translated.
	 */
	public void layoutStyle(View v) {
		intent = new Intent(this, LayoutStyleActivity.class);
		intent.putExtra("STYLE_TAG_TYPE", layoutStyle);
		ExportSettingActivity.this.startActivityForResult(intent, LAYOUT_STYLE_REQUEST_CODE);
	}

	public void paperSize(View v) {
		intent = new Intent(this, PaperSizeActivity.class);
		// getText returns a CharSequence, so the extra is stored as one. Paper size is displayed
		// untranslated, so this is the stored value.
		intent.putExtra("PAPER_TAG_TYPE", paperSizeValue.getText());
		ExportSettingActivity.this.startActivityForResult(intent, PAPER_REQUEST_CODE);
	}

	/**
	 * Only RESULT_OK is handled, so a cancelled picker leaves every field and label unchanged.
	 */
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// The flag is set before checking which setting was returned, so any accepted result
			// makes hasUnsavedChanges compare fields against the store.
			settingsChanged = true;
			Bundle bundle = data.getExtras();

			if (requestCode == EXPORT_FORMAT_REQUEST_CODE) {
				// A result without EXPORT_TAG_TYPE keeps the previous format.
				if (bundle.getString("EXPORT_TAG_TYPE") != null)
					exportFormat = bundle.getString("EXPORT_TAG_TYPE");
				if (exportFormat != null) {
					// Visibility is recomputed before the label is set, so switching to CSV
					// (Excel) hides the layout, paper and user-defined rows at once.
					updateUserDefinedVisibility();
					exportFormatValue.setText(exportFormat);
				}
			} else if (requestCode == LAYOUT_STYLE_REQUEST_CODE) {
				layoutStyle = bundle.getString("STYLE_TAG_TYPE");
				if (layoutStyle != null) {
					updateUserDefinedVisibility();
					// Full Report forces each issue onto its own page and Compact Report turns
					// that off. Other styles keep the user's current choice, and the page label is
					// refreshed below in every case.
					if (layoutStyle.equalsIgnoreCase("Full Report")) {
						eachIssueOnSeparatePage = "Yes";
					} else if (layoutStyle.equalsIgnoreCase("Compact Report"))
						eachIssueOnSeparatePage = "No";

					layoutStyleValue.setText(layoutStyleLabel(layoutStyle));
					eachIssueOnSeparatePageValue.setText(yesNoLabel(eachIssueOnSeparatePage));
				}
			} else if (requestCode == PAPER_REQUEST_CODE) {
				paperSize = bundle.getString("PAPER_TAG_TYPE");
				if (paperSize != null)
					paperSizeValue.setText(paperSize);
			} else if(requestCode == FONT_REQUEST_CODE){
				// The value is read under sort_by because the font picker is the shared sort
				// picker.
				reportFontName = bundle.getString("sort_by");
				fontValue.setText(fontLabel(reportFontName));
			} else if(requestCode == SEPARATE_DRAWING_PER_ISSUE_REQUEST_CODE){
				separateDrawingPerIssue = bundle.getString("YES_NO");
				// Shown as returned, without yesNoLabel, matching how onCreate displays this
				// value.
				separateIssuePerDrawingValue.setText(separateDrawingPerIssue);
			}else if (requestCode == DISPLAY_BLANK_FIELD_REQUEST_CODE) {
				displayBlankField = bundle.getString("YES_NO");
				blankFieldsValue.setText(yesNoLabel(displayBlankField));
			} else if (requestCode == EXPORT_FRONT_PAGE_REQUEST_CODE) {
				exportFrontPage = bundle.getString("YES_NO");
				exportFrontPageValue.setText(yesNoLabel(exportFrontPage));
			} else if (requestCode == DISPLAY_PROJECT_PHOTO_REQUEST_CODE) {
				displayProjectPhoto = bundle.getString("YES_NO");
				displayProjectPhotoValue.setText(yesNoLabel(displayProjectPhoto));
			} else if (requestCode == EACH_ISSUE_ON_SEPARATE_PAGE_REQUEST_CODE) {
				eachIssueOnSeparatePage = bundle.getString("YES_NO");
				eachIssueOnSeparatePageValue.setText(yesNoLabel(eachIssueOnSeparatePage));
			} else if (requestCode == DISPLAY_FIRST_PHOTO_ONLY_REQUEST_CODE) {
				displayFirstPhotoOnly = bundle.getString("YES_NO");
				firstPhotoOnlyValue.setText(yesNoLabel(displayFirstPhotoOnly));
			} else if (requestCode == EXPORT_ISSUE_COMMENTS_REQUEST_CODE) {
				exportIssueComments = bundle.getString("YES_NO");
				exportIssueCommentsValue.setText(yesNoLabel(exportIssueComments));
			} else if (requestCode == EXPORT_ISSUE_PRIORITY_REQUEST_CODE) {
				exportIssuePriority = bundle.getString("YES_NO");
				exportIssuePriorityValue.setText(yesNoLabel(exportIssuePriority));
			} else if (requestCode == EXPORT_ISSUE_STATUS_REQUEST_CODE) {
				exportIssueStatus = bundle.getString("YES_NO");
				exportIssueStatusValue.setText(yesNoLabel(exportIssueStatus));				
			} else if (requestCode == FILTER_ISSUE_BY_PRIORITY_REQUEST_CODE) {
				// The filter values pass through priorityLabel and statusLabel, which show All for
				// any unlisted value.
				issuePriority = bundle.getString("issue_priority");
				filterIssueByPriorityValue.setText(priorityLabel(issuePriority));
			} else if (requestCode == FILTER_ISSUE_BY_STATUS_REQUEST_CODE) {
				issueStatus = bundle.getString("issue_status");
				filterIssueByStatusValue.setText(statusLabel(issueStatus));
			} else if (requestCode == EXPORT_BACK_PAGE_REQUEST_CODE) {
				exportBackPage = bundle.getString("YES_NO");
				exportBackPageValue.setText(yesNoLabel(exportBackPage));
			} else if (requestCode == EXPORT_EVENTS_REQUEST_CODE) {
				exportEvents = bundle.getString("YES_NO");
				exportEventsValue.setText(yesNoLabel(exportEvents));
			} else if (requestCode == EXPORT_USER_INFO_REQUEST_CODE) {
				exportUserInfo = bundle.getString("YES_NO");
				exportUserInfoValue.setText(yesNoLabel(exportUserInfo));
			} else if (requestCode == SORT_BY_REQUEST_CODE) {
				// The returned value is one of the five sort keys offered in onClick, each of
				// which sortLabel recognises.
				sortBy = bundle.getString("sort_by");
				sortIssueByValue.setText(sortLabel(sortBy));
			} else if (requestCode == ISSUE_FRAME_TITLE_BAR_REQUEST_CODE) {
				// The colour and its name come back together and both fields are replaced, so the
				// swatch and its name label stay in step.
				issueTitleColor = bundle.getString("COMMON_KEY_FOR_ACTIVITY_RESULT");
				frameTitleBarColorName = bundle.getString("color_name");
				// parseColor throws for an unparseable string, so the selector must return a
				// colour such as #ff8800.
				issueFrameTitleBarValue.setBackgroundColor(Color.parseColor(issueTitleColor));
				issueFrameTitleBarColorName.setText(colorNameLabel(frameTitleBarColorName));
			} else if (requestCode == OTHER_FRAME_TITLE_BAR_REQUEST_CODE) {
				frameTitleBarColor = bundle.getString("COMMON_KEY_FOR_ACTIVITY_RESULT");
				otherFrameColorName = bundle.getString("color_name");
				otherFrameTitleBarValue.setBackgroundColor(Color.parseColor(frameTitleBarColor));
				otherFrameTitleBarColorName.setText(colorNameLabel(otherFrameColorName));
			} else if (requestCode == FRAME_BACKGROUND_REQUEST_CODE) {
				frameBodyColor = bundle.getString("COMMON_KEY_FOR_ACTIVITY_RESULT");
				frameBackgroundColorName2 = bundle.getString("color_name");
				frameBackgroundValue.setBackgroundColor(Color.parseColor(frameBodyColor));
				frameBackgroundColorName.setText(colorNameLabel(frameBackgroundColorName2));
			}

		}
	}

	/**
	 * Show a Dialog asking for Saving the Data or Not.
	 */
	public final void showUnsavedChangesDialog() {
		// Builds the warning with this activity and the constant 23, then shows it with the
		// translated warning title, the unsaved-settings message and Yes and No buttons. This
		// method only shows the dialog; it neither saves nor finishes the activity itself.
		WarningDialogBuilder dialog = new WarningDialogBuilder(this, 23);
		dialog.show(new ReportFileStore(this), DialogType.STORAGE_SPACE_FULL, getResources().getString(R.string.warning), getResources().getString(R.string.unsaved_settings_msg), getResources()
				.getString(R.string.yes), getResources().getString(R.string.No));
	}

	/**
	 * Returns false at once if no picker result has been accepted. Otherwise it compares each
	 * field with the stored value, ignoring case, and returns true at the first difference. The
	 * keys checked are exactly those saveSettings writes, so a new setting needs a line in both.
	 * Because onCreate replaces empty stored values with defaults, a key that has never been saved
	 * counts as changed: an empty export_format compared with PDF returns true.
	 */
	public final boolean hasUnsavedChanges() {
		if (!settingsChanged)
			return false;
		
		if (!settings.getSetting("export_format").equalsIgnoreCase(exportFormat))
			return true;
		if (!settings.getSetting("layout_style").equalsIgnoreCase(layoutStyle))
			return true;

		if (!settings.getSetting("paper_size").equalsIgnoreCase(paperSize))
			return true;
		// Values that differ only in case count as equal here, so Yes against yes, or #FF8800
		// against #ff8800, is not a change.
		if (!settings.getSetting("report_export_font_name").equalsIgnoreCase(reportFontName))
			return true;		
		if (!settings.getSetting("display_blank_field").equalsIgnoreCase(displayBlankField))
			return true;
		
		if (!settings.getSetting("export_front_page").equalsIgnoreCase(exportFrontPage))
			return true;
		
		if (!settings.getSetting("separate_drawing_per_issue").equalsIgnoreCase(separateDrawingPerIssue))
			return true;
		if (!settings.getSetting("display_project_photo").equalsIgnoreCase(displayProjectPhoto))
			return true;
		
		if (!settings.getSetting("each_issue_on_separate_page").equalsIgnoreCase(eachIssueOnSeparatePage))
			return true;
		if (!settings.getSetting("display_first_photo_only").equalsIgnoreCase(displayFirstPhotoOnly))
			return true;
		
		if (!settings.getSetting("export_issue_comments").equalsIgnoreCase(exportIssueComments))
			return true;
		
		if (!settings.getSetting("export_issue_priority").equalsIgnoreCase(exportIssuePriority))
			return true;
		
		if (!settings.getSetting("export_issue_status").equalsIgnoreCase(exportIssueStatus))
			return true;
		
		if (!settings.getSetting("issue_priority").equalsIgnoreCase(issuePriority))
			return true;
		if (!settings.getSetting("issue_status").equalsIgnoreCase(issueStatus))
			return true;
		if (!settings.getSetting("sort_by").equalsIgnoreCase(sortBy))
			return true;
		if (!settings.getSetting("export_back_page").equalsIgnoreCase(exportBackPage))
			return true;
		if (!settings.getSetting("export_events").equalsIgnoreCase(exportEvents))
			return true;
		if (!settings.getSetting("export_user_info").equalsIgnoreCase(exportUserInfo))
			return true;
		if (!settings.getSetting("key_issue_title_color").equalsIgnoreCase(issueTitleColor))
			return true;
		if (!settings.getSetting("key_frame_title_bar_color").equalsIgnoreCase(frameTitleBarColor))
			return true;
		if (!settings.getSetting("key_frame_body_color").equalsIgnoreCase(frameBodyColor))
			return true;
		if (!settings.getSetting("key_frame_title_bar_color_name").equalsIgnoreCase(frameTitleBarColorName))
			return true;
		if (!settings.getSetting("key_other_frame_color_name").equalsIgnoreCase(otherFrameColorName))
			return true;
		if (!settings.getSetting("key_frame_background_color_name").equalsIgnoreCase(frameBackgroundColorName2))
			return true;
		return false;
	}

	/**
	 * Writes every field, including defaults that onCreate only filled in, so after a save each
	 * comparison in hasUnsavedChanges matches. settingsChanged is not reset here; the activity
	 * finishes right after this call in onOptionsItemSelected.
	 */
	public final void saveSettings() {
		settings.saveSetting("export_format", exportFormat);
		settings.saveSetting("layout_style", layoutStyle);

		settings.saveSetting("paper_size", paperSize);
		settings.saveSetting("report_export_font_name", reportFontName);
		settings.saveSetting("separate_drawing_per_issue", separateDrawingPerIssue);
		
		settings.saveSetting("display_blank_field", displayBlankField);
		settings.saveSetting("export_front_page", exportFrontPage);
		settings.saveSetting("display_project_photo", displayProjectPhoto);
		settings.saveSetting("each_issue_on_separate_page", eachIssueOnSeparatePage);
		
		settings.saveSetting("display_first_photo_only", displayFirstPhotoOnly);
		settings.saveSetting("export_issue_comments", exportIssueComments);
		
		settings.saveSetting("export_issue_status", exportIssueStatus);
		settings.saveSetting("export_issue_priority", exportIssuePriority);
		
		settings.saveSetting("issue_priority", issuePriority);
		settings.saveSetting("issue_status", issueStatus);
		
		settings.saveSetting("sort_by", sortBy);
		
		settings.saveSetting("export_back_page", exportBackPage);
		settings.saveSetting("export_events", exportEvents);
		settings.saveSetting("export_user_info", exportUserInfo);
		
		settings.saveSetting("key_issue_title_color", issueTitleColor);
		settings.saveSetting("key_frame_title_bar_color", frameTitleBarColor);
		settings.saveSetting("key_frame_body_color", frameBodyColor);
		settings.saveSetting("key_frame_title_bar_color_name", frameTitleBarColorName);
		
		settings.saveSetting("key_other_frame_color_name", otherFrameColorName);
		settings.saveSetting("key_frame_background_color_name", frameBackgroundColorName2);
	}

	/**
	 * Depends only on exportFormat, so it must run after that field is set: at the end of onCreate
	 * and after a format result.
	 */
	public final void updateUserDefinedVisibility() {
		// Compared ignoring case, so csv (excel) also hides the rows.
		if (exportFormat.equalsIgnoreCase("CSV (Excel)")) {
			userDefinedGroup.setVisibility(View.GONE);
			layoutStyleRow.setVisibility(View.GONE);
			paperSizeRow.setVisibility(View.GONE);
		} else {
			layoutStyleRow.setVisibility(View.VISIBLE);
			paperSizeRow.setVisibility(View.VISIBLE);
			userDefinedGroup.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Done saves and finishes without asking. Home either shows the dialog or finishes.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.actionDone) {
			saveSettings();
			finish();
		}

		else if (item.getItemId() == android.R.id.home) {
			if (hasUnsavedChanges())
				showUnsavedChangesDialog();
			else
				finish();
		}

		// Both handled items, and any other item, are still passed to the superclass, and its
		// return value is returned.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back uses the same check as the toolbar home button. When nothing has changed, it hands over
	 * to the default back handling instead of calling finish directly.
	 */
	@Override
	public final void onBackPressed() {
		if (hasUnsavedChanges())
			showUnsavedChangesDialog();
		else
			super.onBackPressed();
	}
}
