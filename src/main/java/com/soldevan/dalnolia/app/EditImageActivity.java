/*
 * Lets the user pick or take a photo through ImageTakerActivity and draw annotations on it, then
 * returns a media id to the caller. onCreate wires the tool and colour buttons and starts the
 * picker with request code 101. onActivityResult loads the chosen MediaItem's bitmap into the
 * preview and the transparent drawing surface placed over it. onResume and onPause start and stop
 * the drawing view's render thread. The overridden finish reports RESULT_OK only once a bitmap and
 * media item are present and the drawing view has been put into save mode.
 */
package com.soldevan.dalnolia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.report.MediaRepository;

import com.dalnolia.android.customdrawing.ImageDrawingControler;

import app.ui.TabTouchListener;
import app.ui.BaseToolbarActivity;

import app.common.AppContext;

import java.util.ArrayList;

import annotation.ImageMergeListener;

import annotation.Annotation2;
import app.model.MediaItem;

public class EditImageActivity extends BaseToolbarActivity implements View.OnClickListener, ImageMergeListener {
    /**
     * Holds 111 unless something sets it to 110; pressing Done resets 110 back to 111.
     */
    public int pendingAction = 111;
    /**
     * Bitmap of the picked media item, handed to the drawing view as its background when a save is
     * requested; recycled when the picker returns nothing usable.
     */
    public Bitmap bitmap = null;

    public boolean choosePhoto;
    public String logoImage;
    public String mediaId;

    public ImageView previewImage;
    public ImageDrawingControler drawingView;

    public ImageView arrowButton, colorButton, eraseButton, selectionArrow, selectionArrowTwoSide, selectionText, selectionCloud;
    public LinearLayout selectionContainer, colorBlackButton, colorRedButton, colorLimeButton, colorBlueButton,
            colorYellowButton, colorCyanButton, colorMagentaButton, colorAshButton, colorWhiteButton;
    public RelativeLayout colorSelectionContainer;

    public MediaItem mediaItem = null;
    /**
     * Time of the last accepted Done press, in elapsedRealtime milliseconds, used to ignore
     * presses less than 1000 ms apart.
     */
    public long lastActionTime = 0;

    /**
     * Ensures a save is requested at most once, whether it comes from the picker's donotEdit flag
     * or from the Done button.
     */
    public boolean resultSaved = false;

    /**
     * Set when the caller passed an existing media item, so the picker is opened in edit mode for
     * that item instead of in selection mode.
     */
    public boolean editRequest = false;

    public boolean selectMultiple;
    public int maxImageSelection;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        // Resets the shared static annotation defaults on every launch, so sizes and angles from
        // an earlier session do not carry over.
        Annotation2.defaultAngle = Annotation2.initialAngle;
        Annotation2.defaultWidth = Annotation2.initialWidth;
        Annotation2.defaultHeight = Annotation2.initialHeight;

        logoImage = null;
        choosePhoto = false;
        if (getIntent().getExtras() != null) {
            choosePhoto = getIntent().getExtras().getBoolean("choosePhoto");
            logoImage = getIntent().getExtras().getString("LOGO_IMAGE");

        }
        selectMultiple = getIntent().getBooleanExtra("select_multiple", false);
        // Defaults to 20 when the caller gives no limit; this value is forwarded unchanged to the
        // picker.
        maxImageSelection = getIntent().getIntExtra("max_image_selection", 20);

        resultSaved = false;

        previewImage = (ImageView) findViewById(R.id.imgEditImage);
        drawingView = (ImageDrawingControler) findViewById(R.id.imdEditImage);
        drawingView.setImageMargeListener(this);
        arrowButton = (ImageView) findViewById(R.id.imgArrowButton);
        tintIcon(arrowButton);
        arrowButton.setOnClickListener(this);
        colorButton = (ImageView) findViewById(R.id.imgColorButton);
        tintIcon(colorButton);
        colorButton.setOnClickListener(this);

        eraseButton = (ImageView) findViewById(R.id.imgEraseButton);
        eraseButton.setColorFilter(Color.DKGRAY);
        eraseButton.setOnClickListener(this);
        selectionArrow = (ImageView) findViewById(R.id.imgSelectionArrow);
        tintIcon(selectionArrow);
        selectionArrow.setOnClickListener(this);
        selectionArrowTwoSide = (ImageView) findViewById(R.id.imgSelectionArrowTwoSide);
        tintIcon(selectionArrowTwoSide);
        selectionArrowTwoSide.setOnClickListener(this);
        selectionText = (ImageView) findViewById(R.id.imgSelectionText);
        tintIcon(selectionText);
        selectionText.setOnClickListener(this);
        selectionCloud = (ImageView) findViewById(R.id.imgSelectionCloud);
        tintIcon(selectionCloud);
        selectionCloud.setOnClickListener(this);


        selectionContainer = (LinearLayout) findViewById(R.id.lnSelectionContainer);

        LinearLayout actionContainer = (LinearLayout) findViewById(R.id.lnActionContainer);
        colorSelectionContainer = (RelativeLayout) findViewById(R.id.rlColorSelectionContainer);
        colorBlackButton = (LinearLayout) findViewById(R.id.lnColorBlack);
        colorBlackButton.setOnClickListener(this);
        colorRedButton = (LinearLayout) findViewById(R.id.lnColorRed);
        colorRedButton.setOnClickListener(this);
        colorLimeButton = (LinearLayout) findViewById(R.id.lnColorLime);
        colorLimeButton.setOnClickListener(this);
        colorBlueButton = (LinearLayout) findViewById(R.id.lnColorBlue);
        colorBlueButton.setOnClickListener(this);
        colorYellowButton = (LinearLayout) findViewById(R.id.lnColorYello);
        colorYellowButton.setOnClickListener(this);
        colorCyanButton = (LinearLayout) findViewById(R.id.lnColorCyan);
        colorCyanButton.setOnClickListener(this);
        colorMagentaButton = (LinearLayout) findViewById(R.id.lnColorMagenta);
        colorMagentaButton.setOnClickListener(this);
        colorAshButton = (LinearLayout) findViewById(R.id.lnColorAsh);
        colorAshButton.setOnClickListener(this);
        colorWhiteButton = (LinearLayout) findViewById(R.id.lnColorWhite);
        colorWhiteButton.setOnClickListener(this);

        // The drawing surface sits above the preview ImageView, and its transparent pixel format
        // lets the photo show through wherever nothing is drawn.
        drawingView.setZOrderOnTop(true);
        final SurfaceHolder sfhTrackHolder = drawingView.getHolder();
        sfhTrackHolder.setFormat(PixelFormat.TRANSPARENT);
        drawingView.setOnTouchListener(new TabTouchListener(this, 1));

        String mediaIdExtra = getIntent().getStringExtra("MEDIA_ID_STRING");
        // A missing or empty id leaves mediaItem null, which starts a fresh pick rather than an
        // edit.
        if (mediaIdExtra != null && !mediaIdExtra.isEmpty()) {
            mediaItem = MediaRepository.instance.find(mediaIdExtra);
        }

        if (mediaItem != null) {
            // An existing item without a bitmap cannot be edited, so the activity closes at once
            // and the overridden finish reports RESULT_CANCELED.
            if (mediaItem.bitmap == null) {
                finish();
                return;
            }

            editRequest = true;
            launchImagePicker();
        } else {
            launchImagePicker();
        }

        selectionContainer.setVisibility(View.GONE);
        colorSelectionContainer.setVisibility(View.GONE);

    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_add_issue_manu, menu);
        return true;
    }

    /**
     * Handles only the picker's request 101. A multi-select result is forwarded to the caller as
     * is. A single result is looked up in MediaRepository and either shown for editing, saved
     * straight away when donotEdit is set, or ends the activity.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            ArrayList<String> inputArrayList = null;
            String imageLocation = null;
            if (data != null) {
                inputArrayList = data.getStringArrayListExtra("MEDIA_ID_STRING_ARRAY");
            }

            // The list is forwarded with RESULT_OK, and super.finish is called directly because
            // the overridden finish would replace that result with one built from mediaItem.
            if (inputArrayList != null) {
                final Intent intent = new Intent();
                intent.putStringArrayListExtra("MEDIA_ID_STRING_ARRAY", inputArrayList);
                setResult(Activity.RESULT_OK, intent);

                super.finish();
            } else {
                mediaItem = null;
                if (data == null) {
                    imageLocation = null;
                } else {
                    imageLocation = data.getStringExtra("MEDIA_ID_STRING");
                }
                if (imageLocation != null && !imageLocation.isEmpty())
                    mediaItem = MediaRepository.instance.find(imageLocation);
                // Reaching this branch means mediaItem was found, which needs a non-empty id from
                // data, so data and its extras are non-null when read below.
                if (resultCode != RESULT_CANCELED && mediaItem != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        bitmap = mediaItem.bitmap;
                        // The drawing view is as wide as the screen. It is square without a logo,
                        // and two thirds as tall with one; for example, a 1080 px wide screen
                        // gives a height of 1080 or 720.
                        int imageDim = AppContext.screenSize.x;

                        ViewGroup.LayoutParams params = drawingView.getLayoutParams();

                        if (logoImage == null) {
                            params.height = imageDim;
                        } else {
                            params.height = (imageDim * 2) / 3;
                        }

                        params.width = imageDim;
                        drawingView.setLayoutParams(params);
                        previewImage.setImageBitmap(bitmap);

                        // With donotEdit the image is saved without user drawing, and finish then
                        // sees isSaveMode together with a bitmap and item and returns RESULT_OK.
                        if (data.getExtras().getBoolean("donotEdit") && !resultSaved) {
                            resultSaved = true;
                            // hand the bitmap to the drawing view and request a save
                            drawingView.drawItemsSelectable = true;
                            drawingView.backgroundBitmap = bitmap;
                            drawingView.isSaveMode = true;
                            drawingView.needsRedraw = true;
                            finish();
                        }
                    }
                    else {
                        finish();
                    }
                } else {
                    // The pick was cancelled or the item was not found: any earlier bitmap is
                    // freed before the activity closes.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = null;
                    finish();

                }
            }
        }
    }

    /**
     * Stops the render thread by clearing isRunning and waiting for it to exit, so the thread does
     * not draw on a surface that is going away. An interrupt during the wait is ignored and the
     * reference is cleared anyway.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Thread drawThread = drawingView.drawThread;
        if (drawThread != null) {
            drawingView.isRunning = false;
            try {
                drawThread.join();
            } catch (InterruptedException e) {
            }
            drawingView.drawThread = null;
        }
    }

    /**
     * A new render thread is made on each resume, because the previous one has ended in onPause. A
     * redraw is forced when items exist so they reappear on the new surface.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Thread drawThread = drawingView.drawThread = new Thread(drawingView);
        drawingView.isRunning = true;
        drawThread.start();
        ArrayList drawItems = drawingView.drawItems;
        if (drawItems != null && drawItems.size() > 0) {
            drawingView.needsRedraw = true;
        }
    }

    /**
     * Every exit goes through here, so the caller always gets the media id when an item is known.
     * The result is OK only when a bitmap and item exist and a save was requested.
     */
    @Override
    public final void finish() {
        Intent intent = new Intent();
        if (mediaItem != null) {
            intent.putExtra("MEDIA_ID_STRING", mediaItem.mediaId);
        }

        if (bitmap != null && mediaItem != null && drawingView.isSaveMode) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        super.finish();
    }


    @Override
    public void onClick(final View v) {
        if (v == arrowButton) {
            toggleVisibility(selectionContainer);
        } else if (v == selectionArrow) {
            selectTool(selectionArrow);
            // Draw modes 101 to 104 choose the shape the drawing view creates next; each tool
            // choice also closes the tool menu.
            drawingView.drawMode = 101;
            selectionContainer.setVisibility(View.GONE);
        } else if (v == selectionArrowTwoSide) {
            selectTool(selectionArrowTwoSide);
            drawingView.drawMode = 102;
            selectionContainer.setVisibility(View.GONE);
        } else if (v == selectionCloud) {
            selectTool(selectionCloud);
            drawingView.drawMode = 103;
            selectionContainer.setVisibility(View.GONE);
        } else if (v == selectionText) {
            selectTool(selectionText);
            drawingView.drawMode = 104;
            selectionContainer.setVisibility(View.GONE);
        }
        else if (v == colorButton) {
            toggleVisibility(colorSelectionContainer);
        } else if (v == eraseButton) {
            // Deletion happens only when an item is selected. Removing it from drawItems under its
            // lock keeps the render thread from iterating a list that is changing. The same index
            // is removed from drawItemModes so the two lists stay aligned.
            if (drawingView.getCurrentDrawItem() != null) {
                if (drawingView.currentItem != null) {
                    drawingView.currentItem = null;
                    synchronized (drawingView.drawItems) { drawingView.drawItems.remove(drawingView.currentItemIndex); }
                    drawingView.drawItemModes.remove(drawingView.currentItemIndex);
                    drawingView.needsRedraw = true;
                }
                updateEraseTint();
            }
        } else if (v == colorBlackButton) {
            // Each colour button closes the palette and applies its colour through setColor.
            toggleVisibility(colorSelectionContainer);
            drawingView.setColor(getResources().getColor(R.color.black));
        } else if (v == colorRedButton) {
            toggleVisibility(colorSelectionContainer);
            drawingView.setColor(getResources().getColor(R.color.red));
        } else if (v == colorLimeButton) {
            toggleVisibility(colorSelectionContainer);
            drawingView.setColor(getResources().getColor(R.color.lime));
        } else if (v == colorBlueButton) {
            toggleVisibility(colorSelectionContainer);
            drawingView.setColor(getResources().getColor(R.color.blue));
        } else if (v == colorYellowButton) {
            toggleVisibility(colorSelectionContainer);
            drawingView.setColor(getResources().getColor(R.color.yello));
        } else if (v == colorCyanButton) {
            toggleVisibility(colorSelectionContainer);
            drawingView.setColor(getResources().getColor(R.color.cyan));
        } else if (v == colorMagentaButton) {
            toggleVisibility(colorSelectionContainer);
            drawingView.setColor(getResources().getColor(R.color.magenta));
        } else if (v == colorAshButton) {
            toggleVisibility(colorSelectionContainer);
            drawingView.setColor(getResources().getColor(R.color.ash));
        } else if (v == colorWhiteButton) {
            toggleVisibility(colorSelectionContainer);
            drawingView.setColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Shows the chosen tool's icon on the main arrow button, resets all four tool backgrounds,
     * then highlights only the chosen one, so exactly one tool looks selected.
     */
    public final void selectTool(ImageView buttonView) {
        arrowButton.setImageDrawable(buttonView.getDrawable());
        selectionArrow.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
        selectionArrowTwoSide.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
        selectionText.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
        selectionCloud.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
        buttonView.setBackgroundColor(getResources().getColor(R.color.orange_button));
    }

    /**
     * Uses request code 101, the only code onActivityResult acts on. In edit mode only the media
     * id is sent; otherwise the selection limits, photo choice and logo flag are sent.
     */
    public final void launchImagePicker() {
        Intent intent = new Intent(this, ImageTakerActivity.class);
        if (editRequest) {
            mediaId = getIntent().getStringExtra("MEDIA_ID_STRING");
            intent.putExtra("editRequest", true);
            intent.putExtra("MEDIA_ID_STRING", mediaId);
        } else {
            intent.putExtra("select_multiple", selectMultiple);
            intent.putExtra("max_image_selection", maxImageSelection);
            if (choosePhoto)
                intent.putExtra("choosePhoto", true);
            if (logoImage != null) {
                // The extra carries a fixed string, so the picker learns only that a logo is
                // wanted, not the value of logoImage.
                intent.putExtra("LOGO_IMAGE", "logoImage");
            }
        }
        startActivityForResult(intent, 101);
    }


    public final void toggleVisibility(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }

    public final void tintIcon(ImageView icon) {
        icon.setColorFilter(getResources().getColor(R.color.bottom_menu_icon_colors));
    }

    /**
     * Uses the active icon tint when an item is selected and dark gray otherwise, as a hint that
     * erase is available.
     */
    public final void updateEraseTint() {
        if (drawingView.getCurrentDrawItem() != null) {
            eraseButton.setColorFilter(getResources().getColor(R.color.bottom_menu_icon_colors));
        } else {
            eraseButton.setColorFilter(Color.DKGRAY);
        }
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.cancel);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Time since the last accepted Done; presses within one second are ignored so that
        // repeated taps cannot request several saves.
        long dif = SystemClock.elapsedRealtime() - lastActionTime;
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        } else if (item.getItemId() == R.id.actionDone && dif >= 1000) {
            lastActionTime = SystemClock.elapsedRealtime();
            if (pendingAction == 110) {
                pendingAction = 111;
            }

            // Done does not close the activity here; it only hands the background bitmap to the
            // drawing view and switches on save mode, once per activity.
            if (!resultSaved) {
                resultSaved = true;
                // hand the bitmap to the drawing view and request a save
                drawingView.drawItemsSelectable = true;
                drawingView.backgroundBitmap = bitmap;
                drawingView.isSaveMode = true;
                drawingView.needsRedraw = true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
