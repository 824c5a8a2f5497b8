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
        // A value with no entry in m_dspTxts, including null, shows an empty text instead of
        // "null".
        String tx = GraphLabelKeys.m_dspTxts.get(value);
        if (tx == null) {
            tx = "";
        }
        super.setText(tx);
    }

} // class CacheLabelRenderer
