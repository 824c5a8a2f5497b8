/*
 * A slider that carries the table and array index whose row height VstkpPane.stateChanged sets
 * from the slider's value.
 */
package selrotia.vstkp;

import javax.swing.JSlider;

class GraphSlider extends JSlider {

  VstkpTable graph;
  int graphIndex;

  final VstkpPane owner;

  public GraphSlider(VstkpPane owner, int mode, int min, int max, int val) {
    super(mode, min, max, val);
    this.owner = owner;
  }

}
