package selrotia.searchresources;

/**
* Renderer showing the label text of a value together with a tooltip.
*/
class TooltipLabelRenderer extends LabelValueRenderer
{
    final SearchFilterPane owner;

    TooltipLabelRenderer(SearchFilterPane owner)
    {
        super();
        this.owner = owner;
    } // TooltipLabelRenderer
  
    @Override
    void updateLabel(Object value)
    {
	// A missing operator label shows an empty text.
	String tx = SearchLabels.operatorLabels.get(value);
	if (tx == null) {
	  tx = "";
	}
	super.setText(tx);
	// add tooltip to label
	super.setToolTipText(SearchLabels.matchModeLabels.get(value));
    }

} // class TooltipLabelRenderer
