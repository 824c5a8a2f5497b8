/*
 * Runnable whose run refreshes the editor pane held by the owning dialog.
 */
package selrotia.rtf.rtfeditor;

class DeferredUpdate implements Runnable
{
  final RtfEditorDialog owner;
  DeferredUpdate(RtfEditorDialog owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    owner.editorPane.refresh();
  }
}
