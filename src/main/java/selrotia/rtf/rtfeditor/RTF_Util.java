/*
 * Converts text between plain, RTF and HTML forms by loading it into off-screen Swing text panes
 * and writing it back out through their editor kits. It also measures the rendered size of RTF,
 * reads and writes RTF files, and applies JSON-described formatting to panes. One lazily created
 * instance holds a scratch pane, a measuring pane, a default attribute set and a cached editor
 * panel, and most instance methods are synchronized so callers take turns on these shared panes.
 * Construction first registers a custom kit for "text/rtf", so the panes created afterwards pick
 * it up. convertPlainTextToRTFText shows the usual path: reset the scratch pane, load the input as
 * RTF or as plain text, then serialize the pane back to RTF.
 */
package selrotia.rtf.rtfeditor;

import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.NumberUtil;
import app.util.StringBufferOutputStream;
import app.util.StringUtil;

import selrotia.rtf.RtfKitUtil;

/**
 * RTF utility methods
 */
public final class RTF_Util {
	private byte[] emptyBytes = new byte[0];

	/**
	 * A minimal RTF document with a one-entry font table, plain 12-point text (\fs counts
	 * half-points, so 24 means 12) and a single paragraph.
	 */
	public static String DEFAULT_RTF = "" 
			+ "{\\rtf1\\ansi"
			+ "{\\fonttbl\\f0\\fnil Dialog;}"
			+ "\\f0\\fs24\\i0\\b0\\ul0\\cf0"
			+ " a"
			+ "\\par"
	        + "}"
	;

	/**
	 * Off-screen pane used by convertPlainTextToRTFText; its content is replaced on every call.
	 */
	private JTextPane scratchPane;
	/**
	 * Default attributes (Dialog font at defaultFontSize points); callers insert copies of it
	 * rather than the instance itself.
	 */
	private SimpleAttributeSet attributes;
	/**
	 * Built once in the constructor from defaultFontSize.
	 */
	private String defaultRtfText;

	// used to measure the preferred size of RTF content
	private JTextPane measurePane;

	/**
	 * Point size read by the constructor, so changing it after Instance() has run only affects
	 * getDefaultFormatJson, which reads it on every call.
	 */
	public static int defaultFontSize = 10;

	private static boolean editorKitRegistered;
	
	public static void register_SelroTia_RTFEditorKit() {
		if (editorKitRegistered == true) {
			return;
		}
		
		// The flag is set before the class loader check, so if the loader is null the registration
		// is not attempted again.
		editorKitRegistered = true;

		ClassLoader classLoader = RTF_Util.class.getClassLoader();
		
		if (classLoader != null) {
			JEditorPane.registerEditorKitForContentType( "text/rtf", RtfKitUtil.class.getName(), classLoader);
		}
	}
	
	private static RTF_Util instance;

	private RtfEditorPanel cachedRtfDocument;

	/**
	 * Creates the shared instance on first call; its constructor registers the RTF kit and builds
	 * both panes.
	 */
	public static RTF_Util Instance() {
		if (instance == null) {
			instance = new RTF_Util();
		}
		
		return instance;
	}

	private RTF_Util() {
		register_SelroTia_RTFEditorKit();
		
		this.scratchPane = new JTextPane();
		this.scratchPane.setContentType("text/rtf");
		
		String fontFamily = "Dialog";
		this.attributes = new SimpleAttributeSet();

		StyleConstants.setFontFamily(this.attributes, fontFamily);
		StyleConstants.setFontSize(this.attributes, defaultFontSize);

		// With defaultFontSize 10 this yields a font table of Monospaced (f0) and Dialog (f1) and
		// one empty paragraph in \f1\fs20, i.e. Dialog at 10 points.
		StringBuilder builder = new StringBuilder();
        builder.append("{\\rtf1\\ansi");
        builder.append('\n');
        builder.append("{\\fonttbl\\f0\\fnil Monospaced;\\f1\\fnil " + fontFamily + ";}");
        builder.append('\n');
		builder.append('\n');
        builder.append("\\f1\\fs" + (2 * defaultFontSize) + "\\par");
        builder.append("}");
        builder.append('\n');
		
        this.defaultRtfText = builder.toString();

		// Registration has already happened above, so this pane also gets the registered
		// "text/rtf" kit.
		if (this.measurePane == null) {
			register_SelroTia_RTFEditorKit();
			this.measurePane = new JTextPane();
			this.measurePane.setContentType("text/rtf");
		}
	}

	/**
	 * Empties the document while leaving the default attributes on its paragraph and character
	 * runs; a null pane, document or attribute set makes it a no-op.
	 */
	public synchronized void resetJTextPane(JTextPane comp) {
        StyledDocument doc = comp != null ? comp.getStyledDocument() : (StyledDocument) null;

        if (doc == null || this.attributes == null) {
            return;
        }
        
        try {
	        int len = doc.getLength();
	        if (len > 0) {
	            doc.remove(0, len);
	        }

	        // A one-character placeholder gives a non-empty range, so the attribute calls below
	        // have text to act on; it is removed again right after.
	        doc.insertString(0, "x", this.attributes.copyAttributes());

	        len = doc.getLength();
	        doc.setParagraphAttributes(0, len, this.attributes, true);
	        doc.setCharacterAttributes(0, len, this.attributes, true);

	        if (len > 0) {
	        	doc.remove(0, len);
	        }

	        // initializes the comp with default values
	        RtfKitUtil.applyDocumentAttributes(comp, this.attributes, true);
        } catch (BadLocationException ex) {
            System.out.println("ERR_184701546122-r: " + ex);
        }
    }

	/**
	 * Returns defaultArg when loading or serialization fails; a null source is treated as an empty
	 * string.
	 */
	public synchronized String convertPlainTextToRTFText(String srcStringArg, boolean useEditorKit, String defaultArg,
			int logLevel) {
		String plainTextInputString = defaultArg;

		String srcString = srcStringArg != null ? srcStringArg : "";

		char[] chars = srcString.toCharArray();
		int charCount = chars != null ? chars.length : 0;
		
		// replace control characters other than CR, LF and TAB with '?'
		if (charCount > 0) {
			char ch;
			
			for (int i = 0; i < charCount; i++) {
				ch = chars[i];
				
				if (ch != '\r' && ch != '\n' && ch != '\t' && ch > 0 && ch < 32) {
					chars[i] = '?';
				}
			}
			
			srcString = new String(chars);
		}

		resetJTextPane(this.scratchPane);

		boolean result = false;
		// Input whose trimmed text starts with "{\rtf" goes through the pane's RTF reader;
		// anything else is inserted as plain text carrying a copy of the default attributes.
		boolean isRtfText = isRTFText(srcString);

		if (isRtfText == true) {
			result = convertFromRTFText(scratchPane, srcString, logLevel);
		} else {
			result = convertFromPlainText(scratchPane, srcString, true, logLevel);
		}

		if (result) {
			// Serialized without stripping, so the document is written out exactly as loaded.
			String resultString = convertToRTFText(scratchPane, false);
			
			if (resultString != null) {
				plainTextInputString = resultString;
			}
		}

		return plainTextInputString;
	}

	public synchronized String getDefaultRtfText() {
		return this.defaultRtfText;
	}

	/**
	 * Returns 0 when the pane or its document is null.
	 */
	public int getTextLength(JTextPane comp) {
		int length = 0;

		Document doc = comp != null ? comp.getDocument() : null;

		if(doc == null) {
 			return length;
		}

		length = doc.getLength();
		return length;
	}

	/**
	 * Writes the whole document through the pane's own editor kit into a string; returns null when
	 * the pane, document or kit is missing or the write fails.
	 */
	public synchronized String convertToRTFText(JTextPane comp, boolean stripTrailing) {
		String result = null;

		Document doc = comp != null ? comp.getDocument() : null;
		EditorKit kit = comp != null ? comp.getEditorKit() : null;

		if(comp == null || doc == null || kit == null) {
			return result;
		}
		
		// Stripping removes the document's last character from the pane itself, so the pane's
		// content is changed as well as the output.
		if (stripTrailing == true) {
			if (doc != null) {
				int len = doc.getLength();
				if (len > 0) {
					try {
						doc.remove(len - 1, 1);
					} catch (Exception ex) {
						System.out.println("ERR_184701546122-b2: " + ex);
					}
				}
			}
		}
		
		String rtf = null;
		StringBufferOutputStream sbos = null;
		
		try {
			sbos = new StringBufferOutputStream();
			kit.write(sbos, doc, 0, doc.getLength());
			
			sbos.close();
			
			rtf = sbos.toString();
			result = rtf;
		} catch (Exception ex) {
			System.out.println("ERR_184677753410: " + ex);
			ex.printStackTrace();
		} finally {
			IOUtil.Instance().close(sbos);
		}
		
		return result;
	}

    // returns plain text of the given JTextPane
    public synchronized String getPlainText(JTextPane comp) {
        String text = null;
        if (comp != null) {
        	Document doc = comp.getDocument();
        	
        	if (doc != null) {
        		try {
					text = doc.getText(0, doc.getLength());
				} catch (Exception ex) {
					System.out.println("ERR_184701546122-d: " + ex);
				}
        	}
        }
        
        return text;
    }

	/**
	 * Replaces the pane's content with what its editor kit parses from rtfString and then drops
	 * one trailing newline; a null pane, a non-styled document, a missing kit or a null or empty
	 * string leaves the content untouched and returns false.
	 */
	public synchronized boolean convertFromRTFText(JTextPane comp, String rtfString, int logLevel) {
        boolean success = false;

        Document doc = comp != null ? comp.getDocument() : null;
        EditorKit editorKit = comp != null ? comp.getEditorKit() : null;
        Reader reader = null;
        
        if (comp == null || !(doc instanceof StyledDocument) || editorKit == null) {
        }
        else if(!(rtfString != null && rtfString.length() > 0)) {
        }
        else {
	        StyledDocument styledDoc = (StyledDocument)doc;
	
	        try {
	        	reader = new StringReader(rtfString); 

	            int len = styledDoc.getLength();

	            // The document is emptied first because the kit reads into it at offset 0 without
	            // clearing what is already there.
	            if (len > 0) {
	            	styledDoc.remove(0, len);
	            }

	            len = styledDoc.getLength();
	            
	            editorKit.read(reader, styledDoc, 0);
	            
	            len = styledDoc.getLength();

	            success = true;
	        }
	        catch (Exception ex) {
	             // logLevel above 0 prints the error; above 1 also prints the stack trace for a
	             // failed close.
	             if (logLevel > 0) {
	            	 System.out.println("ERR_184677753410a_catched: " + ex);
	            }
	        }
	        finally {
	            try {
	                if (reader != null) {
	                    reader.close();
	                }
	            } catch (IOException inner_ex) {
	                if (logLevel > 0) {
	                    System.out.println("ERR_184677753410b: " + inner_ex);
	                }

	                if (logLevel > 1) {
	                    inner_ex.printStackTrace();
	                }
	            }
	        }
	        
			if(success && doc != null) {
				int len = doc.getLength();
				
				if(len > 0) {
					String testString;
					
					// Success is reset so that a failure while trimming the newline reports false
					// even though the parse worked.
					success = false;
					
					// remove a trailing newline
					try {
						if(len == 1) {
							testString = doc.getText(0, 1);
							
							// a document consisting of a single newline: apply its attributes and remove the newline
							if (testString != null && testString.charAt(0) == '\n') {
								// The lone newline carries the formatting of an empty RTF
								// document, so its attributes are pushed onto the pane before the
								// character is removed.
								Element elem = styledDoc.getCharacterElement(0);
								MutableAttributeSet attrs = elem != null ? (MutableAttributeSet)elem.getAttributes() : null;

								RtfKitUtil.applyParagraphAttributes(comp, attrs, true);
								RtfKitUtil.applyCharacterAttributes(comp, attrs, true);
								
								Element rootElem = styledDoc.getDefaultRootElement();
								if (rootElem != null && attrs != null) {
									MutableAttributeSet mAttrs = (MutableAttributeSet)rootElem.getAttributes();
								}
								
								doc.remove(0, 1);
								
								testString = doc.getText(0, doc.getLength());
							}
						}
						else {
							// Example: "Hello\n" has length 6, so the character at index 5 is
							// removed, leaving "Hello".
							testString = doc.getText(0, len);
							if (testString != null && testString.length() > 0 && testString.charAt(testString.length() - 1) == '\n') {
								doc.remove(len - 1, 1);
							}
						}
						
						success = true;
					} catch (Exception ex) {
						 if (logLevel > 0) {
							 System.out.println("ERR_184701546122-b1: " + ex);
						}
					}
				}
			}
        }
        
        return success;
    }

	/**
	 * Replaces the content with srcString, or "" for null; only BadLocationException is caught.
	 */
	public synchronized boolean convertFromPlainText(JTextPane comp, String srcString, boolean keepAttrs, int logLevel) {
        boolean success = false;

        Document doc = comp != null ? comp.getDocument() : null;
        if(comp == null || doc == null) {
        	return success;
        }
		
		String text;
		
		try {
	        int len = doc.getLength();
			
			AttributeSet attrs = null;
			
			// save attributes
			if(len > 0) {
				// Remembers the attributes of the last character before clearing, so they can be
				// reused when keepAttrs is false; an empty document leaves them null.
				Element elem = comp.getStyledDocument().getCharacterElement(len - 1);

				attrs = elem.getAttributes();
				
				// clear the text 
		        doc.remove(0, len);
			}
			
			text = srcString != null ? srcString : "";
			
			if(keepAttrs == true && this.attributes != null) {
		        // keepAttrs with default attributes present gives the text a fresh copy of the
		        // defaults instead of the saved ones.
		        doc.insertString(0, text, this.attributes.copyAttributes());
			}
			else {
		        doc.insertString(0, text, attrs);
			}

	        success = true;
		} catch(BadLocationException ex) {
			if(logLevel > 0) {
				System.out.println("ERR_184701546122-a: " + ex);
			}
		}

		return success;
	}

	/**
	 * Null or blank input returns false; otherwise the trimmed text is tested for the "{\rtf"
	 * prefix with StringUtil's prefix check.
	 */
	public synchronized boolean isRTFText(String s) {
		boolean result = false;
		String trimmedString = StringUtil.trim(s);
		
		if(trimmedString != null && trimmedString.length() > 0) {
			result = StringUtil.startsWithOptionalCase(trimmedString, "{\\rtf", false);
		}

		return result;
	}

	/**
	 * Null or empty input is returned unchanged; RTF stripping runs before newline replacement, so
	 * newlines produced by the RTF reader are replaced too.
	 */
	public synchronized String getTextAs(String textArg, boolean rtfToPlainText, boolean replaceNewlines, String replacementText) {
		String result = textArg;

		if(textArg != null && textArg.length() > 0) {
			if(rtfToPlainText) {
				result = rtfToPlainText(result);
			}
			
			if(replaceNewlines) {
				result = replaceNewlinesWith(result, replacementText);
			}
		}
		
		return result;
	}

	/**
	 * Non-RTF input is only trimmed; RTF input is parsed by a new standard RTFEditorKit rather
	 * than the pane-registered kit, and on failure the original text is returned trimmed.
	 */
	public String rtfToPlainText(String rtfTextArg) {
		String retnString = rtfTextArg;
		
        if (!isRTFText(rtfTextArg)) {
        	return StringUtil.trim(retnString);
        }
		else {
        	RTFEditorKit editorKit = new RTFEditorKit();
            Document doc = editorKit.createDefaultDocument();
            String strTest = "";
            
            try {
            	// The bytes use the platform's default charset.
            	byte[] rtfBytes = rtfTextArg.getBytes();
				ByteArrayInputStream rtfBIS = new ByteArrayInputStream(rtfBytes);
				editorKit.read(rtfBIS, doc, 0);
				
                strTest = doc.getText(0, doc.getLength());
                
                rtfBIS.close();
                
                retnString = strTest;
			} catch (Exception ex) {
				System.out.println("ERR_547549405790.ctached: " + ex);
			}
        }
        
        return StringUtil.trim(retnString);
    }

	/**
	 * A null replacement removes newlines; only "\n" is replaced, so "a\r\nb" with " " becomes
	 * "a\r b".
	 */
	public static String replaceNewlinesWith(String s, String newlineReplacement) {
        if(newlineReplacement == null) {
        	newlineReplacement = "";
        }
        
        s = StringUtil.replaceAll(s, "\n", newlineReplacement);
        return s;
    }

	/**
	 * Returns false without touching the file when the name or the text is null or empty.
	 */
	public synchronized boolean writeRtf(String fileArg, String rtfTextArg) {
        boolean success = false;

        if(fileArg == null || fileArg.length() <= 0) {
        	return success;
        }
        
        String fileType = File_Util.Instance().getFileExtension(fileArg);
        
        // Example: "notes" and "notes.txt" are written as "notes.rtf" and "notes.txt.rtf"; a name
        // already ending in rtf is kept.
        if(!StringUtil.equals(fileType, "rtf", true)) {
	        fileArg = fileArg + ".rtf";
        }
        
        FileWriter writer = null;

        try {
        	String rtfText = rtfTextArg;
        	
	        if(rtfText != null && rtfText.length() > 0) {
	        	// FileWriter replaces any existing file and encodes with the platform's default
	        	// charset.
	        	writer = new FileWriter(fileArg);
	        	writer.write(rtfTextArg);
	
	        	success = true;
	        }
        } catch(Exception ex) {
        	System.out.println("ERR_184884493903: saveRTFDocument: " + ex);
        } finally {
         	IOUtil.Instance().closeWriter(writer);
        }

		return success;
	}

	// returns true if the file has been read; content[0] then holds its text
	public synchronized boolean openRtfDocument(String fileArg, String[] content) {
        boolean success = false;
        
        if(content == null || content.length < 1) {
        	return success;
        }
        
        if(fileArg == null || fileArg.length() <= 0) {
        	return success;
        }
        
        BufferedReader reader = null;
        StringWriter w = null;
        PrintWriter writer = null;
        try {
        	reader = new BufferedReader(new FileReader(fileArg));
        	w = new StringWriter();
	        writer = new PrintWriter(w);
            String line;
            
	        // Each line is re-emitted with println, so line endings become the platform separator
	        // and the last line always ends with one.
	        while ((line = reader.readLine()) != null) {
	            writer.println(line);
	        }
	        
	        content[0] = w.toString();
	        success = true;
        } catch(Exception ex) {
        	System.out.println("ERR_184884493903: openRTFDocument: " + ex);
        } finally {
         	IOUtil.Instance().closeWriter(writer);
         	IOUtil.Instance().closeReader(reader);
         	IOUtil.Instance().closeWriter(w);
        }
        
		return success;
	}

	/**
	 * Returns defaultString for null or empty input; otherwise hands a StringReader to
	 * rtfReaderToHtml.
	 */
	public static String rtfStringToHtml(String rtfString, boolean nlHack, String defaultString) {
		String result = defaultString;

		if(rtfString == null || rtfString.length() < 1) {
			return result;
		}
		
		StringReader r = new StringReader(rtfString);
		result = rtfReaderToHtml(r, nlHack, defaultString);
		
		return result;
	}

	/**
	 * Reads the RTF through whatever kit the pane has for "text/rtf", then writes the same
	 * document out through the pane's HTML kit; an exception before the write completes leaves
	 * defaultString as the result.
	 */
	public static String rtfReaderToHtml(Reader r, boolean nlHack, String defaultString) {
		String result = defaultString;
		
		if(r == null) {
			return result;
		}
		
		JEditorPane ep = new JEditorPane();
		ep.setFont(new Font("Arial", Font.BOLD, 24));
		ep.setContentType("text/rtf");
		
		EditorKit rtfKit = ep.getEditorKitForContentType("text/rtf");
		
		try {
			rtfKit.read(r, ep.getDocument(), 0);

	        EditorKit htmlKit = ep.getEditorKitForContentType("text/html");
	        
	        StringWriter sw = new StringWriter();
	        Document doc = ep.getDocument();
	        
	        htmlKit.write(sw, doc, 0, doc.getLength());
	        result = sw.toString();
	        
	        if(result == null) {
	        	result = "";
	        }
	        
	        // nlHack removes "<p class=default>" tags and turns every "</p>" into "<br>", so
	        // paragraphs come out as line breaks.
	        if(nlHack) {
	            result = result.replaceAll("<p class=default>", "")
	            		.replaceAll("</p>", "<br>")
	            		;
	        }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return result;
	}

	public static void resetLineSpace(JTextPane comp) {
	}

	/**
	 * Parses formatJson into attributes and applies them, replacing existing ones, to every
	 * character and paragraph; a null pane is a no-op.
	 */
	public void applyFormatting (JTextPane comp, RtfEditorPanel rtfEdPan, String formatJson) {
		if (comp == null) {
			return;
		}
		
		resetLineSpace(comp);
		StyledDocument doc = comp.getStyledDocument();
		
		if (doc != null) {
			SimpleAttributeSet attr = new SimpleAttributeSet();
			StyleAttributes.applyJsonToAttributes(comp, attr, formatJson);
			
			boolean replace = true;
			doc.setCharacterAttributes(0, doc.getLength(), attr, replace);
			doc.setParagraphAttributes(0, doc.getLength(), attr, replace);
			
            StyledEditorKit kit = RtfKitUtil.getStyledEditorKit(comp);
            if (kit != null) {
                // The kit's input attributes are updated too, so newly typed text gets the same
                // format as the existing text.
                MutableAttributeSet inputAttrs = kit.getInputAttributes();
                StyleAttributes.applyJsonToAttributes(comp, inputAttrs, formatJson);
            }

			if (rtfEdPan != null) {
				// The panel, when given, is told about the same attribute set.
				rtfEdPan.applyAttributes(attr);
			}
		}
	}

	public void applyDefaultFormatting(JTextPane comp, RtfEditorPanel rtfEdPan) {
		String formatJson = getDefaultFormatJson();
		this.applyFormatting(comp, rtfEdPan, formatJson);
	}

	/**
	 * With defaultFontSize 10 this gives
	 * {"alignment":0,"bold":false,"family":"SansSerif","foreground":"BLACK","italic":false,"size":10,"underline":false}.
	 */
	public String getDefaultFormatJson() {
		int fontSize = RTF_Util.defaultFontSize;
		String formatJson =  "" 
				+ "{" 
				+ "\"alignment\":0" 
				+ ",\"bold\":false" 
				+ ",\"family\":\"SansSerif\"" 
				+ ",\"foreground\":\"BLACK\"" 
				+ ",\"italic\":false" 
				+ ",\"size\":" + fontSize
				+ ",\"underline\":false"
				+ "}"
		;
		
		return formatJson;
	}
	
    /**
     * Fixes the pane's width and gives it a large height before loading, so the text is laid out
     * against that width; returns 100 if no preferred size is available.
     */
    public synchronized int get_JTextPane_ContentHeight(int width, String rtfText) {
        int height = 0;
        this.measurePane.setSize(width, 32767);
        // A null or empty rtfText leaves the previous content in the pane, so the size then
        // describes that content.
        this.convertFromRTFText(this.measurePane, rtfText, 0);
        
        Dimension size = this.measurePane.getPreferredSize();
        height = size != null ? size.height : 100;
        
        return height;
    }

    /**
     * Mirror of the height measurement: the height is fixed and the width is large, and the
     * preferred width is returned.
     */
    public synchronized int get_JTextPane_ContentWidth(int height, String rtfText) {
        int width = 0;
        this.measurePane.setSize(32767, height);
        this.convertFromRTFText(this.measurePane, rtfText, 0);
        
        Dimension size = this.measurePane.getPreferredSize();
        width = size != null ? size.width : 100;

        return width;
    }

	/**
	 * Returns defaultString only for a null rtfSourceText; otherwise loads the RTF into a cached
	 * panel, applies plainText through setTextOptions and returns the panel's text.
	 */
	public String updateRtfTextFromPlainText(String rtfSourceText, String plainText, String defaultString) {
        String result = defaultString;
        if (rtfSourceText == null) {
            return result;
        }

        // The panel is created and configured once, then cleared on every call before the new text
        // is loaded.
        if (this.cachedRtfDocument == null) {
            this.cachedRtfDocument = new RtfEditorPanel();
            this.cachedRtfDocument.setPanelSize((Dimension) null);
            this.cachedRtfDocument.setVerticalOption(true);
            this.cachedRtfDocument.clearContent();
        }

        if (plainText == null) {
        	plainText = "";
        }
        
        this.cachedRtfDocument.clearContent();
        this.cachedRtfDocument.setText(rtfSourceText);
        this.cachedRtfDocument.setTextOptions(plainText, false, false);
        
        result = this.cachedRtfDocument.getText();

        return result;
    }

	/**
	 * Returns 0 for null or whitespace-only input; whitespace is stripped before the search.
	 */
	public static int getFontSizeFromRtf(String rtf) {
		int rtFontSize = 0;
		
		if (rtf == null) {
			return rtFontSize;
		}
		
		rtf = StringUtil.stripAllWhitespace(rtf);

		if (rtf == null || rtf.length() < 1) {
			return rtFontSize;
		}

		// The last "\fs" wins, so the final size change in the text decides the result.
		int fsOffs = rtf.lastIndexOf("\\fs");

		if (fsOffs > -1) {
			// Example: "\fs24 a" becomes "\fs24a" after stripping, the two digits "24" are read,
			// and 24 / 2.0 gives 12 points.
			String fsString = rtf.substring(fsOffs + 3, (fsOffs + 3) + 2);
			int si = NumberUtil.convertTo_int(fsString, -1);
			
			if( si <= 96 ) {
				rtFontSize = (int) (si / 2.0);
			}
		}
		
		return rtFontSize;
	}
}
