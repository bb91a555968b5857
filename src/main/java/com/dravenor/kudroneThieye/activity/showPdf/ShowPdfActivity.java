/*
 * Shows one of several bundled PDF assets, chosen by an int extra under ASSET_PDF_KEY. onCreate
 * binds views, restores the last page from saved state, reads the type and calls afterViews.
 * afterViews maps the type to an asset name and passes it to displayFromAsset, or shows a toast
 * when no asset matches. The activity also listens to the PDF view: onPageChanged records the
 * current page in pageNumber, and onSaveInstanceState writes it out so the next onCreate can
 * reopen at that page.
 */
package com.dravenor.kudroneThieye.activity.showPdf;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.base.SwipeBackActivityBase;

public class ShowPdfActivity extends SwipeBackActivityBase implements OnPageChangeListener, OnLoadCompleteListener
{
    /**
     * These are values for the ASSET_PDF_KEY extra. In afterViews only MUST_SEE, SAFETY,
     * EMERGENCY, CONTACT and POLICY map to a file; INIT, GUIDE and TASK end in the error toast.
     */
    public final static int TYPE_MUST_SEE = 7;

    public final static int TYPE_SHOW_INIT = 0;

    public final static int TYPE_SHOW_GUIDE = 1;

    public final static int TYPE_SHOW_SAFETY = 2;

    public final static int TYPE_SHOW_EMERGENCY = 3;

    public final static int TYPE_SHOW_CONTACT = 4;

    public final static int TYPE_SHOW_POLICY = 5;

    public final static int TYPE_SHOW_TASK = 6;

    public final static String ASSET_PDF_KEY = "show_asset_pdf_name";

    @BindView(R.id.pdfView)
    PDFView pdfView;

    /**
     * Page index passed to defaultPage and updated by onPageChanged; 0 opens the first page.
     */
    Integer pageNumber = 0;

    int showType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pdf);
        ButterKnife.bind(this);
        // A re-created screen opens the PDF on the page viewed before.
        if (savedInstanceState != null) {
            pageNumber = savedInstanceState.getInt("pageNumber", 0);
        }

        // A missing extra gives TYPE_SHOW_INIT, which has no asset and so shows "Data Error!".
        showType = getIntent().getIntExtra(ASSET_PDF_KEY, TYPE_SHOW_INIT);
        afterViews();
    }

    void afterViews()
    {
        String assetName = null;
        switch (showType)
        {
            case TYPE_MUST_SEE:

                assetName = "MustSeeEN_Thieye.pdf";

                break;

            case TYPE_SHOW_SAFETY:

                assetName = "FlySafetyEN_Thieye.pdf";

                break;

            case TYPE_SHOW_EMERGENCY:

                assetName = "FlightEmergencyEN_Thieye.pdf";

                break;

            case TYPE_SHOW_CONTACT:

                assetName = "ContactUsEN_Thieye.pdf";

                break;

            case TYPE_SHOW_POLICY:

                assetName = "PrivacyPolicyEN_Thieye.pdf";

                break;

        }

        if (assetName != null && assetName.length() > 0)
        {
            displayFromAsset(assetName);
        }
        else
        {
            showShortToast("Data Error!");
        }
    }

    private void displayFromAsset(String assetFileName)
    {
        // Loading starts at pageNumber, so a page restored in onCreate takes effect; this activity
        // receives the page-change and load callbacks.
        pdfView.fromAsset(assetFileName)
               .defaultPage(pageNumber)
               .onPageChange(this)
               .enableAnnotationRendering(true)
               .onLoad(this)
               .scrollHandle(new DefaultScrollHandle(this))
               .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount)
    {
        pageNumber = page;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back when the activity is re-created.
        outState.putInt("pageNumber", pageNumber);
    }

    @Override
    public void loadComplete(int nbPages)
    {

    }

    @OnClick(R.id.iv_back)
    public void onBackClick()
    {
        finish();
    }

}
