/*
 * A listener that holds a RepeatArrowButton and ignores every action it receives.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener {

  final RepeatArrowButton target ;

  NoOpActionListener(RepeatArrowButton btn) {
    target = btn ;
  }

  @Override
  public void actionPerformed(ActionEvent event) { }

}
