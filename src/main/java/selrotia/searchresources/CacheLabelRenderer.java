package selrotia.searchresources;

/**
* Renderer showing the label text of a value.
*/
class CacheLabelRenderer extends LabelValueRenderer
{
    final CategoryAnalyzePane owner;

    CacheLabelRenderer(CategoryAnalyzePane owner)
    {
        super();
        this.owner = owner;
    } // CacheLabelRenderer
  
    @Override
    void updateLabel(Object value)
    {
        // A value with no entry in labelTexts, including null, shows an empty text instead of
        // "null".
        String tx = GraphLabelKeys.labelTexts.get(value);
        if (tx == null) {
            tx = "";
        }
        super.setText(tx);
    }

} // class CacheLabelRenderer
