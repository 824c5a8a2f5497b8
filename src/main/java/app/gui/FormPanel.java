/*
 * Builds a two-column form of labels and text fields in a TableLayout from an array of titles,
 * with an optional title row spanning the top. A title that is a Component becomes a full-width
 * row. Any other non-null title becomes a label ending in " :" paired with a new text field, and
 * these fields are kept in order in the fields list. fillValues then writes values into the fields
 * by position, formatting dates and numbers with formats that can be replaced. Subclasses can
 * change how labels and fields are built by overriding createLabel and createField.
 */
package app.gui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import toolkit.gui.tablelayout.TableLayout;

public class FormPanel extends JPanel {
   
   /**
    * Text fields in creation order; fillValues matches values by this order, so component rows
    * take no slot.
    */
   protected java.util.List fields = new ArrayList();

   /**
    * Both formats use the default locale, and their setters ignore null.
    */
   protected java.text.DateFormat dateFormat = java.text.DateFormat.getDateTimeInstance();

   protected java.text.NumberFormat numberFormat = java.text.NumberFormat.getInstance();

   
   
   protected FormPanel() { /* for derived classes */ }
   
   public FormPanel(java.util.List titles, int size) {
      this(titles.toArray(), size);
   }
   
   public FormPanel(Object[] titles, int size) {
      this();
      buildLayout(null, titles, size);
   }
   
   public FormPanel(java.lang.String text, java.util.List titles, int size) {
      this(text, titles.toArray(), size);
   }

   public FormPanel(java.lang.String text, Object[] titles, int size) {
      this();
      buildLayout(text, titles, size);
   }
   
   protected final void buildLayout(java.lang.String text, java.util.List titles, int size) {
      buildLayout(text, titles.toArray(), size);
   }
   
   protected final void buildLayout(java.lang.String text, Object[] titles, int size) {
      TableLayout l = new TableLayout();
      l.setGap(20);
      setLayout(l);

      if (text!=null) {
         // The title spans two columns at row 0 and is followed by a small spacer, so entry rows
         // start after both.
         add("0 0 2 1", new TitleLabel(text, true, false));
         add("0 1", javax.swing.Box.createRigidArea(new java.awt.Dimension(1,4)));
      }
      Vector comps = new Vector();
      // This local Vector shadows the field and collects only the fields made in this call, so
      // they can be given equal heights.
      Vector fields = new Vector();
      for (Object title : titles) {
         if (title==null) continue;
         boolean isField = true;
         Component comp = null;
         if (title instanceof Component) {
            comp = (Component)title;
            comps.add(comp);
            isField = false;
         }
         else {
            // Reusing text here is harmless because the title row has already been added.
            text = title.toString();
            comp = createLabel();
            ((JLabel)comp).setText(text);
            ((JLabel)comp).setText(((JLabel)comp).getText()+ " :");
            comps.add(comp);
         }
         // Each entry starts at the layout's current row count, so it is appended after everything
         // already placed.
         int row = l.getRowCount();
         if (isField) {
            JTextField field = createField(size);
            this.fields.add(field);
            fields.add(field);
            add("0 "+ row +" wW", comp);
            add("1 "+ row +" ", field);
         }
         else {
            // let the component span all columns
            int col = l.getColumnCount();
            add("0 " + row + " " + col + " 1", comp);
         }
         // A 2-pixel-high spacer follows every entry, so each entry uses two rows.
         row = row+1;
         add("0 " + row + " ", javax.swing.Box.createRigidArea(new java.awt.Dimension(1,2)));
      }
      // Fields from this call get equal heights, and all labels and components get equal widths.
      l.sameHeight(fields);
      l.sameWidth(comps);
   }

   public void setValues(java.util.List values) {
      fillValues(values);
   }
   
   public void fillValues(java.util.List values) {
      // A missing value is treated as null, which clears the field; extra values are ignored.
      int count = this.fields.size();
      for (int i=0; i<count; i++) {
         Object v = null;
         try {
            v = values.get(i);
         } catch (IndexOutOfBoundsException ex) { }
         JTextField field = (JTextField)this.fields.get(i);
         // Cleared first, so a null value leaves the field empty.
         field.setText("");
         // Dates are checked first, then numbers, then anything else via toString; an Integer 1234
         // shows as "1,234" under an English locale.
         if (v instanceof java.util.Date) {
            java.util.Date vt = (java.util.Date)v;
            field.setText(dateFormat.format(vt));
         }
         else if (v instanceof Number) {
            Number vn = (Number)v;
            field.setText(numberFormat.format(vn));
         }
         else if (v != null) {
            field.setText(v.toString());
         }
      }
   }
   
   protected JLabel createLabel() {
      JLabel l = new JLabel();
      l.setHorizontalAlignment(SwingConstants.LEFT);
      l.setVerticalAlignment(SwingConstants.CENTER);
      l.setHorizontalTextPosition(SwingConstants.RIGHT);
      l.setVerticalTextPosition(SwingConstants.CENTER);
      l.setOpaque(true);
      return l;
   }
   
   protected JTextField createField(int size) {
      StyledTextField field = new StyledTextField(size);
      field.applyFlags(0);
      ComponentUtil.installPopupMenu(field);
      return field;
   }
   
   protected JLabel createStyledLabel(int halign, int padding) {
      // The long initial text sets a wide preferred width until callers replace it.
      JLabel l = new JLabel("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX", (Icon)null, halign);
      l.setBorder(javax.swing.BorderFactory.createCompoundBorder(
         javax.swing.BorderFactory.createLoweredBevelBorder(),
         javax.swing.BorderFactory.createEmptyBorder(padding, padding, padding, padding)
      ));
      l.setHorizontalAlignment(halign);
      l.setVerticalAlignment(SwingConstants.CENTER);
      l.setHorizontalTextPosition(SwingConstants.RIGHT);
      l.setVerticalTextPosition(SwingConstants.CENTER);
      l.setOpaque(true);
      l.setBackground(StyledTextField.READ_ONLY_BACKGROUND);
      l.setForeground(java.awt.Color.black);
      l.setAlignmentX(0.5f);
      l.setAlignmentY(0.5f);
      return l;
   }

   public void setDateFormat(java.text.DateFormat df) {
      if (df!=null) {
         this.dateFormat = df;
      }
   }
   
   public void setNumberFormat(java.text.NumberFormat nf) {
      if (nf!=null) {
         this.numberFormat = nf;
      }
   }

}
