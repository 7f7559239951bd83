/*
 * Runs when the add-drawing screen's switch animation ends. Kind 0 hides the PDF preview, shows
 * the add button again, and clears the path and both name texts. Any other kind fills the name
 * texts from drawingPath and shows the preview instead of the button.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class TextSwitchAnimatorListener extends AnimatorListenerAdapter {

  public final int kind;

  public final AddDrawingFragment owner;

  public TextSwitchAnimatorListener(AddDrawingFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    switch (kind) {
      case 0:
        {
          super.onAnimationEnd(animation);

          owner.binding.btnAddPdf.setVisibility(View.VISIBLE);
          owner.binding.pdfPreviewLayout.setVisibility(View.GONE);

          owner.drawingPath = "";

          owner.binding.etName.setText("");
          owner.binding.tvPdfName.setText("");
          return;
        }

      default:
        {
          super.onAnimationEnd(animation);

          // drawingPath must not be null here. The text after the last slash is taken, so
          // /docs/plan.v2.pdf gives plan.v2.pdf, and the regex removes only the last extension,
          // giving plan.v2.
          String label = owner.drawingPath.substring(owner.drawingPath.lastIndexOf("/") + 1);
          owner.binding.etName.setText(label.replaceFirst("[.][^.]+$", ""));
          owner.binding.tvPdfName.setText(label);

          owner.binding.pdfPreviewLayout.setVisibility(View.VISIBLE);
          owner.binding.btnAddPdf.setVisibility(View.GONE);
          return;
        }
    }
  }
}
