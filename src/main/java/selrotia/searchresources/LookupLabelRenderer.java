package selrotia.searchresources;

/**
* Renderer showing the attribute label of a value.
*/
class LookupLabelRenderer extends LabelValueRenderer
{
    final SearchFilterPane owner;

    LookupLabelRenderer(SearchFilterPane owner)
    {
        super();
        this.owner = owner;
    } // LookupLabelRenderer
  
    /**
    * Shows the label of the value, an empty text if there is none.
    */
    @Override
    void updateLabel(Object value)
    {
	// A missing attribute label, or a null value, shows an empty text.
	String tx = SearchLabels.attribLabels.get(value);
	if (tx == null) {
	  tx = "";
	}
        super.setText(tx);
    }

} // class LookupLabelRenderer
