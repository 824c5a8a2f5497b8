/*
 * Holds the application's rendering hint sets in one lazily created shared instance. The
 * constructor fills three fixed sets: quality, default and draft. It seeds the panel-view and
 * image-export sets as clones of the quality set. Getters hand out the stored objects themselves,
 * so a caller that calls put on them changes what every later caller sees. Only the panel-view and
 * image-export sets can be replaced, and the settings dialog replaces the panel-view set whenever
 * a combo selection changes.
 */
package selrotia.rendering;

import java.awt.RenderingHints;

public final class SelroTia_RenderingHints {

	/** Hints for best rendering quality
	 * @see #getQualityRenderingHints()
	 */
	private RenderingHints qualityHints = null;

	/** Hints with the default values */
	private RenderingHints defaultHints = null;

	/** Hints used for the panel view, initially a copy of the quality hints */
	private RenderingHints panelViewRenderingHints = null;

	/** Hints used for the image export, initially a copy of the quality hints */
	private RenderingHints imageExportRenderingHints = null;

	/** Hints for rendering draft image */
	private RenderingHints draftHints = null;



	/**
	 * Created on the first call to Instance and then kept; the constructor is private, so this is
	 * the only instance.
	 */
	private static SelroTia_RenderingHints instance = null;


	/**
	 * Public static access to the one and only instance of this class...
	 */
	public static SelroTia_RenderingHints Instance() {
		if (instance == null)
		{
		 instance = new SelroTia_RenderingHints();
		}
		return instance;
	}


	private SelroTia_RenderingHints() {
		// Shared fractional-metrics value: both the quality and the draft sets turn fractional
		// metrics off, unlike the default set.
		Object FRACTIONALMETRICS = RenderingHints.VALUE_FRACTIONALMETRICS_OFF;

		// A null map argument gives an empty hint set, which is then filled key by key below.
		qualityHints = new RenderingHints(null);
		qualityHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,	RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		qualityHints.put(RenderingHints.KEY_COLOR_RENDERING,   		RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		qualityHints.put(RenderingHints.KEY_DITHERING,         		RenderingHints.VALUE_DITHER_DEFAULT);
		qualityHints.put(RenderingHints.KEY_FRACTIONALMETRICS, 		FRACTIONALMETRICS );
		qualityHints.put(RenderingHints.KEY_ANTIALIASING,      		RenderingHints.VALUE_ANTIALIAS_ON);
		qualityHints.put(RenderingHints.KEY_RENDERING,         		RenderingHints.VALUE_RENDER_QUALITY);
		qualityHints.put(RenderingHints.KEY_INTERPOLATION,     		RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		qualityHints.put(RenderingHints.KEY_STROKE_CONTROL,    		RenderingHints.VALUE_STROKE_NORMALIZE);
		qualityHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, 		RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// Unlike the quality and draft sets, the default set has no KEY_INTERPOLATION entry.
		defaultHints = new RenderingHints(null);
		defaultHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,	RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT);
		defaultHints.put(RenderingHints.KEY_COLOR_RENDERING,   		RenderingHints.VALUE_COLOR_RENDER_DEFAULT);
		defaultHints.put(RenderingHints.KEY_DITHERING,         		RenderingHints.VALUE_DITHER_DEFAULT);
		defaultHints.put(RenderingHints.KEY_FRACTIONALMETRICS, 		RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
		defaultHints.put(RenderingHints.KEY_ANTIALIASING,      		RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		defaultHints.put(RenderingHints.KEY_RENDERING,         		RenderingHints.VALUE_RENDER_DEFAULT);
		defaultHints.put(RenderingHints.KEY_STROKE_CONTROL,    		RenderingHints.VALUE_STROKE_DEFAULT);
		defaultHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, 		RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);

		// Draft differs from quality in only two keys: dithering is enabled and interpolation is
		// nearest neighbor instead of bicubic.
		draftHints = new RenderingHints(null);
		draftHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,	RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		draftHints.put(RenderingHints.KEY_COLOR_RENDERING,   	RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		draftHints.put(RenderingHints.KEY_DITHERING,         	RenderingHints.VALUE_DITHER_ENABLE);
		draftHints.put(RenderingHints.KEY_FRACTIONALMETRICS, 	FRACTIONALMETRICS );
		draftHints.put(RenderingHints.KEY_ANTIALIASING,      	RenderingHints.VALUE_ANTIALIAS_ON);
		draftHints.put(RenderingHints.KEY_RENDERING,         	RenderingHints.VALUE_RENDER_QUALITY);
		draftHints.put(RenderingHints.KEY_INTERPOLATION,     	RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		draftHints.put(RenderingHints.KEY_STROKE_CONTROL,    	RenderingHints.VALUE_STROKE_NORMALIZE);
		draftHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, 	RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		//..jeder Instanz eine Kopie dieser Hints verpassen:
		panelViewRenderingHints = (RenderingHints)qualityHints.clone(); //normalizing stroke, text antialias on
		imageExportRenderingHints = (RenderingHints)qualityHints.clone();

		draftHints = (RenderingHints)draftHints.clone();
	}



	/**
	 * Returns the quality RenderingHints
	 * @return RenderingHints
	 */
	public RenderingHints getQualityRenderingHints() {
		// Returns the stored object, not a copy; puts by the caller alter the shared set.
		return qualityHints;
	}


	public RenderingHints getDefaultRenderingHints() {
		return defaultHints;
	}



	public RenderingHints getPanelViewRenderingHints() {
		return panelViewRenderingHints;
	}

	/**
	 * Null is ignored, so the field never becomes null. A non-null set is stored by reference, so
	 * later puts on the caller's object show up here.
	 */
	public void setPanelViewRenderingHints(RenderingHints hints) {
		if (hints != null)
		{
		 panelViewRenderingHints = hints;
		}
	}


	public RenderingHints getImageExportRenderingHints() {
		return imageExportRenderingHints;
	}

	/**
	 * Same rule as the panel-view setter: null keeps the current set, and anything else is stored
	 * by reference.
	 */
	public void setImageExportRenderingHints(RenderingHints hints) {
		if (hints != null)
		{
			imageExportRenderingHints = hints;
		}
	}


	/**
	 * The draft set is never replaced after construction.
	 */
	public RenderingHints getDraftRenderingHints() {
		return draftHints;
	}
}
