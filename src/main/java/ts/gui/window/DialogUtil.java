/*
 * Static helpers that build, show and dispose the package's message, confirm, query, choice,
 * exception and info dialogs. Most public methods are overloads that fill in nulls or wrap a
 * single string into an array, then hand off to a worker method for one dialog class. Each worker
 * picks the owner: the Dialog around the parent component if there is one, otherwise the owner
 * Frame. It then builds the dialog, may relabel buttons and set frame icon images, and calls
 * showPackedDialog. Answer methods read the dialog's confirmed, applied or cancelled flags after
 * showPackedDialog returns and before dispose. createDialog and showDialog instead split building
 * from showing, so the caller keeps the dialog and must dispose it.
 */
package ts.gui.window;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

import app.gui.IconCache;
import app.gui.ImageMgr;
import app.gui.ToolTipUtil;
import app.util.MapUtil;

public class DialogUtil {
	
	/**
	 * Null until getSuccessIcon first loads the image; later calls return this same instance.
	 */
	private static Icon successIcon = null;
	
	/**
	 * Each of these four getters asks IconCache on every call, keyed by a JOptionPane icon name,
	 * instead of caching in a field like the success icon.
	 */
	public static Icon getWarningIcon()  {
		return IconCache.getInstance().getIcon2("OptionPane.warningIcon");
	}
	
	public static Icon getErrorIcon()  {
		return IconCache.getInstance().getIcon2("OptionPane.errorIcon");
	}
	
	public static Icon getInformationIcon()  {
		return IconCache.getInstance().getIcon2("OptionPane.informationIcon");
	}
	
	public static Icon getQuestionIcon()  {
		return IconCache.getInstance().getIcon2("OptionPane.questionIcon");
	}

	public static Icon getSuccessIcon() {
		// If the image manager yields null, the field stays null and the load is tried again on
		// the next call.
		if (successIcon == null) {
			successIcon = ImageMgr.Instance().getImageIcon("/ts/gui/images/succ32d.png");
		}
		return successIcon;
	}


	// Names under which callers use the methods of this class.
	public static Icon getDialogIcon() { return getQuestionIcon(); }
	/**
	 * Despite its name this shows the same ErrorInfoDialog as showMessageWithTitle, with the title
	 * set on the window.
	 */
	public static void showInfo(Component dlgParent, String title, String msgText) { showMessageWithTitle(dlgParent, title, msgText); }

	/**
	 * The single message becomes a one-element array and no title is set, so the dialog keeps
	 * whatever title it builds itself.
	 */
	public static void showMessage(Component dlgParent, String msg) {
		showMessages(dlgParent, new String[] {msg});		
	}
	
	public static void showMessageWithTitle(Component dlgParent, String title, String msgText) {
		showMessages(dlgParent, title, new String[] {msgText});
	}
	
	public static void showMessages(Component dlgParent, String msgs[]) {
		showMessages(dlgParent, null, msgs);
	}
	
	public static void showMessages(Component dlgParent, String title, String msgs[]) {
		showMessagesWithImages(dlgParent, title, msgs, (List) null);
	}
	
	public static void showMessagesWithImages(Component dlgParent, String title, String msgs[], List<Image> imgList) {
		showMessagesWithImagesAndButton(dlgParent, title, msgs, imgList, null);
	}
	
	/**
	 * Worker for the ErrorInfoDialog overloads; msgs are the body lines, title is the window
	 * title, and buttonText relabels the first button.
	 */
	public static void showMessagesWithImagesAndButton(Component dlgParent, String title, String msgs[], List<Image> imgList, String buttonText) {
		ErrorInfoDialog msgDlg = null;
		// When the parent sits inside a Dialog, that Dialog becomes the owner so the message is
		// tied to it rather than to the main frame.
		Window dlgWin = WindowUtil.getOwnerWindow(dlgParent);
		if (dlgWin instanceof Dialog) {
			Dialog dlg = (Dialog) dlgWin;
			msgDlg = new ErrorInfoDialog(dlg, msgs);
		} else {
			Frame mainFrame = WindowUtil.getOwnerFrame(dlgParent);
			msgDlg = new ErrorInfoDialog(mainFrame, msgs);
			// Icon images are applied only in the Frame branch; with a Dialog owner, imgList is
			// ignored. The images are set on the owner frame itself and are not reset after the
			// dialog closes.
			if (imgList != null && imgList.size() > 0) {
				if (mainFrame != null) {
					mainFrame.setIconImages(imgList);
				} else {					
					// With no owner frame, the images go to whatever the new dialog reports as its
					// parent, but only if that is a Frame.
					Container contaninerWithFrame = msgDlg.getParent();
					if (contaninerWithFrame instanceof Frame) {
						((Frame)contaninerWithFrame).setIconImages(imgList);
					}
				}
			}
		}
		// Content is built before the button lookup below; the action pane and its first button
		// are null-checked, so a dialog without them simply keeps its labels.
		msgDlg.setStyled(false);
		msgDlg.buildContent2();
		if (msgDlg.getActionPane()!=null && msgDlg.getActionPane().getFirstButton()!=null) {
			// A null or empty buttonText leaves the default label in place.
			if (buttonText != null && buttonText.length()>0) {
				msgDlg.getActionPane().getFirstButton().setText(buttonText);
			}
		}
		showPackedDialog(msgDlg, dlgParent, title);
		// Disposed as soon as showPackedDialog returns; the dialog object is never reused.
		msgDlg.dispose();	
	}
	
	
	
	
	public static int askConfirm(Component dlgParent, String msgText) {
		// The message becomes the only body line and the title is null, so no window title is set.
		return askConfirmWithIconAndTexts(dlgParent, null, null, new String[] {msgText});
	}
	
	public static int askConfirmWithTitle(Component dlgParent, String msgText, String title) {
		// The worker uses its msgText argument as the window title and tlinfos as the body, so
		// here msgText ends up in the title bar and title becomes the single body line.
		return askConfirmWithImageAndButtons(dlgParent, null, msgText, new String[] {title}, null, null, null);
	}
	
	public static int askConfirmWithIcon(Component dlgParent, Icon dlgIcon, String msgText) {
		return askConfirmWithImageAndButtons(dlgParent, dlgIcon, null, new String[] {msgText}, null, null, null);
	}
	
	public static int askConfirmWithIconAndText(Component dlgParent, Icon dlgIcon, String msgText, String title) {
		return askConfirmWithImageAndButtons(dlgParent, dlgIcon, msgText, new String[] {title}, null, null, null);
	}
	
	public static int askConfirmWithIconAndTexts(Component dlgParent, Icon dlgIcon, String msgText, String tlinfos[]) {
		return askConfirmWithImageAndButtons(dlgParent, dlgIcon, msgText, tlinfos, null, null, null);
	}
	
	public static int askConfirmWithButtonTexts(Component dlgParent, Icon dlgIcon, String msgText, String tlinfos[], String yesBtnText, String noBtnText) {
		return askConfirmWithImageAndButtons(dlgParent, dlgIcon, msgText, tlinfos, null, yesBtnText, noBtnText);
	}
	
	/*
	 * returns 1 if confirmed, else 0
	 */
	public static int askConfirmWithImageAndButtons(Component dlgParent, Icon dlgIcon, String msgText, String tlinfos[], Image dlgImage, String yesBtnText, String noBtnText) {
		// Starts at 0, so any way of closing other than confirming returns 0.
		int answer = 0;
		IconTextDialog msgDlg = null;
		Window dlgWin = WindowUtil.getOwnerWindow(dlgParent);
		if (dlgWin instanceof Dialog) {
			Dialog dlg = (Dialog) dlgWin;
			msgDlg = new IconTextDialog(dlg, tlinfos, dlgIcon);
		} else {
			Frame mainFrame = WindowUtil.getOwnerFrame(dlgParent);
			msgDlg = new IconTextDialog(mainFrame, tlinfos, dlgIcon);
			// dlgImage is only applied when the owner is not a Dialog, in the same way the images
			// are handled in showMessagesWithImagesAndButton.
			if (dlgImage != null) {
				if (mainFrame != null) {
					mainFrame.setIconImage(dlgImage);
				} else {					
					Container contaninerWithFrame = msgDlg.getParent();
					if (contaninerWithFrame instanceof Frame) {
						((Frame)contaninerWithFrame).setIconImage(dlgImage);
					}
				}
			}
		}
		// The yes label goes on the first button and the no label on the third; the second button
		// is left as built. A label is set only when one is given.
		if (yesBtnText != null) {
			msgDlg.getActionPane().getFirstButton().setText(yesBtnText);
		}
		if (noBtnText != null) {
			msgDlg.getActionPane().getThirdButton().setText(noBtnText);
		}
		// msgText is passed as the window title here, while tlinfos fill the dialog body.
		showPackedDialog(msgDlg, dlgParent, msgText);
		// The flag is read after the dialog has been shown and before dispose releases it.
		if (msgDlg.isConfirmed()) {
			answer = 1;
		}
		msgDlg.dispose();		
		return answer;		
	}
	
	
	
	public static int askYesNo(Component dlgParent, String msgText) {
		// Yes/no questions are also answered by QueryDialog through askThreeChoices, so callers
		// get that method's 1/2/0 codes rather than 1/0.
		return askYesNoWithIconAndTexts(dlgParent, null, null, new String[] {msgText});
	}
	
	public static int askYesNoWithTitle(Component dlgParent, String msgText, String title) {
		return askYesNoWithIconAndTexts(dlgParent, null, msgText, new String[] {title});
	}
	
	public static int askYesNoWithIconAndText(Component dlgParent, Icon dlgIcon, String msgText, String title) {
		return askYesNoWithIconAndTexts(dlgParent, dlgIcon, msgText, new String[] {title});
	}
	
	public static int askYesNoWithIconAndTexts(Component dlgParent, Icon dlgIcon, String msgText, String tlinfos[]) {
		return askThreeChoices(dlgParent, dlgIcon, msgText, tlinfos, null);
	}
	
	/*
	 * returns 1 if applied, 2 if confirmed, else 0
	 */
	public static int askThreeChoices(Component dlgParent, Icon dlgIcon, String msgText, String tlinfos[], String buttonTexts[]) {
		// Starts at 0, so a dialog that is neither applied nor confirmed returns 0.
		int answer = 0;
		QueryDialog msgDlg = null;
		Window dlgWin = WindowUtil.getOwnerWindow(dlgParent);
		// Owner selection works as in the other workers, but this dialog never touches icon
		// images.
		if (dlgWin instanceof Dialog) {
			Dialog dlg = (Dialog) dlgWin;
			msgDlg = new QueryDialog(dlg, tlinfos, dlgIcon);
		} else {
			Frame mainFrame = WindowUtil.getOwnerFrame(dlgParent);
			msgDlg = new QueryDialog(mainFrame, tlinfos, dlgIcon);
		}
		// Entries 0, 1 and 2 relabel the first, second and third buttons, and extra entries are
		// ignored. For example, {"Save", "Discard"} relabels the first two buttons and leaves the
		// third unchanged.
		if (buttonTexts != null) {
			for (int idx=0; idx<buttonTexts.length; idx++) {
				if (idx == 0) {
					msgDlg.getActionPane().getFirstButton().setText(buttonTexts[idx]);
				} else if (idx == 1) {
					msgDlg.getActionPane().getSecondButton().setText(buttonTexts[idx]);
				} else if (idx == 2) {
					msgDlg.getActionPane().getThirdButton().setText(buttonTexts[idx]);
				}
			}	
		}
		showPackedDialog(msgDlg, dlgParent, msgText);
		// Applied is tested first, so if both flags were set the result would be 1.
		if (msgDlg.isApplied()) {
			answer = 1;
		} else if (msgDlg.isConfirmed()) {
			answer = 2;
		}
		msgDlg.dispose();		
		return answer;		
	}
	
	
	
	
	
	public static void showWarningMessage(Component dlgParent, String infoText) {
		// No icon is passed, so the InfoDialog keeps whatever icon it builds itself, and the
		// window title stays unset.
		showWarningWithTitleAndTexts(dlgParent, null, new String[] {infoText});
	}	
	
	public static void showWarningWithIcon(Component dlgParent, Icon infoIcon, String infoText) {
		// The single icon becomes the dialog-wide icon, applied after building, not an icon for
		// each line.
		showMessagesWithIcon(dlgParent, null, new String[] {infoText}, infoIcon);
	}
	
	public static void showWarningWithTitle(Component dlgParent, String title, String tlinfo) {
		showWarningWithTitleAndTexts(dlgParent, title, new String[] {tlinfo});
	}
	
	public static void showWarningWithTitleAndTexts(Component dlgParent, String title, String infoTexts[]) {
		showMessagesWithIcon(dlgParent, title, infoTexts, (Icon) null);
	}
	
	public static void showMessagesWithIcons(Component dlgParent, String title, String infoTexts[], Icon infoIcons[]) {
		// infoIcons go to the InfoDialog constructor alongside infoTexts, which pairs icons with
		// lines; no dialog-wide icon is set.
		showMessagesWithIconsAndImage(dlgParent, title, infoTexts, infoIcons, null, null, null);
	}
	
	public static void showMessagesWithIcon(Component dlgParent, String title, String infoTexts[], Icon infoIcon) {
		showMessagesWithIconsAndImage(dlgParent, title, infoTexts, null, infoIcon, null, null);
	}
	
	/**
	 * Worker for the info overloads. infoIcons are handed to the constructor, infoDialogIcon
	 * replaces the dialog icon after building, dlgImage sets the frame icon, and buttonText
	 * relabels the first button.
	 */
	public static void showMessagesWithIconsAndImage(Component dlgParent, String title, String infoTexts[], Icon infoIcons[], Icon infoDialogIcon, Image dlgImage, String buttonText) {
		InfoDialog infoDlg = null;
		Window infoWin = WindowUtil.getOwnerWindow(dlgParent);
		if (infoWin instanceof Dialog) {
			Dialog infoDialog = (Dialog) infoWin;
			infoDlg = new InfoDialog(infoDialog, infoTexts, infoIcons);
		} else {
			Frame mainFrame = WindowUtil.getOwnerFrame(dlgParent);
			infoDlg = new InfoDialog(mainFrame, infoTexts, infoIcons);
			if (dlgImage != null) {
				if (mainFrame != null) {
					mainFrame.setIconImage(dlgImage);
				} else {					
					Container contaninerWithFrame = infoDlg.getParent();
					if (contaninerWithFrame instanceof Frame) {
						((Frame)contaninerWithFrame).setIconImage(dlgImage);
					}
				}
			}
		}
		// The content must be built before the icon is set and the button relabelled; otherwise
		// building could replace them.
		infoDlg.setStyled(false);
		infoDlg.buildContent2();
		if (infoDialogIcon != null) {
			infoDlg.setIcon(infoDialogIcon);
		}
		if (infoDlg.getActionPane()!=null && infoDlg.getActionPane().getFirstButton()!=null) {
			if (buttonText != null && buttonText.length()>0) {
				infoDlg.getActionPane().getFirstButton().setText(buttonText);
			}
		}
		showPackedDialog(infoDlg, dlgParent, title);
		infoDlg.dispose();	
	}
	
	
	/**
	 * Packs first so the size is known when the dialog is centered, then sets the title and
	 * location, and makes the dialog visible last.
	 */
	private static void showPackedDialog(JDialog theDialog, Component dlgParent, String title) {
		theDialog.pack();
		if (title != null) {
			theDialog.setTitle(title);
		}
		// Three states: null means no decision yet, false means the owning window is a modeless
		// JDialog, and true means the dialog is already centered on that window.
		Boolean isPositioned = null;
		Component tmpCpt = WindowUtil.getTopmostOwnedWindow(dlgParent);
		// Positioning is based on the parent window of the topmost window owned from dlgParent,
		// not on dlgParent itself.
		Window frameWin = WindowUtil.getParentWindow(tmpCpt);
		if (frameWin != null) {
			if (frameWin instanceof JDialog) {
				// A modeless JDialog is not used as the anchor; the dialog falls through to being
				// centered on dlgParent instead.
				if (!((JDialog)frameWin).isModal()) {
					isPositioned = false;
				}
			}
			if (isPositioned == null) {
				theDialog.setLocationRelativeTo(frameWin);
				isPositioned = true;
			}
		}
		// Handles both cases. If no window is found (null) or the window is modeless (false), the
		// dialog is centered on dlgParent. For example, a parent inside a modal JDialog is
		// centered over that dialog, while one inside a modeless JDialog is centered on the parent
		// component.
		if (isPositioned==null || !isPositioned) {
			theDialog.setLocationRelativeTo(dlgParent);
		}
		theDialog.setVisible(true);
	}
	
	
	public static void showException(Component dlgParent, Exception ex) {
		ExceptionDialog exDlg = null;
		Window infoWin = WindowUtil.getOwnerWindow(dlgParent);
		if (infoWin instanceof Dialog) {
			Dialog infoDialog = (Dialog) infoWin;
			exDlg = new ExceptionDialog(infoDialog, ex);
		} else {
			Frame mainFrame = WindowUtil.getOwnerFrame(dlgParent);
			exDlg = new ExceptionDialog(mainFrame, ex);
		}
		// A null title leaves whatever title ExceptionDialog gives itself.
		showPackedDialog(exDlg, dlgParent, null);
		exDlg.dispose();	
	}
	
	
	/*
	 * show message with title and one or more messages
	 */
	public static void showTitledMessage(Component dlgParent, String title, String infoTexts[]) {
		// ErrorDialog receives its title through the constructor, which is why showPackedDialog is
		// called with a null title below.
		ErrorDialog infoDlg = null;
		Window infoWin = WindowUtil.getOwnerWindow(dlgParent);
		if (infoWin instanceof Dialog) {
			Dialog infoDialog = (Dialog) infoWin;
			infoDlg = new ErrorDialog(infoDialog, title, infoTexts);
		} else {
			Frame mainFrame = WindowUtil.getOwnerFrame(dlgParent);
			infoDlg = new ErrorDialog(mainFrame, title, infoTexts);
		}
		showPackedDialog(infoDlg, dlgParent, null);
		infoDlg.dispose();	
	}
	
	
	
	/*
	 * choice dialog, returning 0 if cancelled, else 2
	 */
	public static int showChoice(Component dlgParent, String title, String msgTexts[], String buttonTexts[]) {
		// Starts at 2, so a dialog that is neither cancelled nor confirmed also returns 2.
		int answer = 2;
		ChoiceDialog choiceDlg = null;
		Window infoWin = WindowUtil.getOwnerWindow(dlgParent);
		if (infoWin instanceof Dialog) {
			Dialog infoDialog = (Dialog) infoWin;
			choiceDlg = new ChoiceDialog(infoDialog, title, msgTexts);
		} else {
			Frame mainFrame = WindowUtil.getOwnerFrame(dlgParent);
			choiceDlg = new ChoiceDialog(mainFrame, title, msgTexts);
		}
		// Only two labels are used: entry 0 goes on the first button and entry 1 on the third. The
		// second button and any extra entries are left alone.
		if (buttonTexts != null) {
			for (int idx=0; idx<buttonTexts.length; idx++) {
				if (idx == 0) {
					choiceDlg.getActionPane().getFirstButton().setText(buttonTexts[idx]);
				} else if (idx == 1) {
					choiceDlg.getActionPane().getThirdButton().setText(buttonTexts[idx]);
				}
			}	
		}
		showPackedDialog(choiceDlg, dlgParent, null);
		// Cancelled is checked first, so it wins if both flags are set.
		if (choiceDlg.isCancelled()) {
			answer = 0;
		} else if (choiceDlg.isConfirmed()) {
			answer = 2;
		}
		choiceDlg.dispose();	
		return answer;
	}
	
	
	
	/**
	 * Builds and packs an InfoDialog but does not show or dispose it; the caller owns it, for
	 * example passing it to showDialog and then disposing it. Each value is cast to the expected
	 * type, so a wrong type under a key throws ClassCastException.
	 */
	public static InfoDialog createDialog(Map parms) {
		InfoDialog infoDlg = null;
		// All lookups go through MapUtil.IgnoreCase_String_Map wrapped around the caller's map,
		// under the keys Component, Title, TextArray, IconArray, IconString, ButtonText and Text.
		Map argMap = new MapUtil.IgnoreCase_String_Map(parms);
		Component dlgParent = (Component) argMap.get("Component");
		String title = (String) argMap.get("Title");				
		String infoTexts[] = (String[]) argMap.get("TextArray");
		Icon infoIcons[] = (Icon[]) argMap.get("IconArray");
		String iconName = (String) argMap.get("IconString");
		String buttonText = (String) argMap.get("ButtonText");
		// Text is read only when TextArray is absent; if both are missing, the dialog gets a
		// single null line.
		if (infoTexts == null) {
			String infoText = (String) argMap.get("Text");
			infoTexts = new String[1];
			infoTexts[0] = infoText;
		}
		Window infoWin = WindowUtil.getOwnerWindow(dlgParent);
		if (infoWin instanceof Dialog) {
			Dialog infoDialog = (Dialog) infoWin;
			infoDlg = new InfoDialog(infoDialog, infoTexts, infoIcons);
		} else {
			Frame mainFrame = WindowUtil.getOwnerFrame(dlgParent);
			infoDlg = new InfoDialog(mainFrame, infoTexts, infoIcons);
		}
		infoDlg.setStyled(false);
		infoDlg.buildContent2();
		// The icon is replaced only if ImageMgr returns one for IconString, otherwise the built-in
		// icon stays.
		ImageIcon infoIcon = ImageMgr.Instance().getImageIcon(iconName);
		if (infoIcon != null) {
			infoDlg.setIcon(infoIcon);
		}
		if (title != null) {
			infoDlg.setTitle(title);
		}		
		// Unlike the show methods, an empty but non-null button text is still applied here.
		if (buttonText != null) {
			infoDlg.getActionPane().getFirstButton().setText(buttonText);
		}
		// Packed last so the size accounts for the icon, title and button label set above.
		infoDlg.pack();
		return infoDlg;
	}
	
	/**
	 * A null dialog does nothing. The dialog is neither packed nor disposed here; the caller must
	 * have packed it, as createDialog does, and must dispose it afterwards.
	 */
	public static void showDialog(JDialog theDialog, Component dlgParent) {
		if (theDialog != null) {
			ToolTipUtil.resetToolTips();
			Window tmpCpt = WindowUtil.getTopmostOwnedWindow(dlgParent);
			// The anchor is the parent of the topmost owned window, or that window itself if it
			// has no parent; when both are null, the dialog keeps its current location.
			Window frameWin = WindowUtil.getParentWindow(tmpCpt);
			if (frameWin == null) {
				frameWin = tmpCpt;
			}
			if (frameWin != null) {
				theDialog.setLocationRelativeTo(frameWin);
			}		
			theDialog.setVisible(true);
		}
	}
	
	
	
}
