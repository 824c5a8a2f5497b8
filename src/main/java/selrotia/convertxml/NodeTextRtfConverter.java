/*
 * Rewrites the NODE.TEXT property of diagram nodes as RTF and saves the graph to a new file. main
 * gates on editor version 1 and reads -v, -allNodeText, -fontSize and -fontFamily through
 * MainArgs; -i and -o are parsed by hand. Each node's text goes through RTF_Util.getTextAs and
 * then into one RtfEditorPanel, which applies the font options and produces the RTF stored back
 * into the node. Text that is already RTF is skipped unless -allNodeText is given. Exit codes are
 * 0 for success or the version skip, 1 through 3 for argument errors, and -1 when import or export
 * fails.
 */
package selrotia.convertxml;

import java.awt.Dimension;
import java.io.File;
import java.util.Collection;
import java.util.Properties;

import app.util.MainArgs;

import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.rtf.rtfeditor.RtfEditorPanel;

public class NodeTextRtfConverter
{
	/**
	 * The default is 1, which the -v option can replace.
	 */
	private static int verbosity = 1;

	public static void main(String[] args)
	{
		int curVers = selrotia.jco.EtConfig.getEtCurVers();
		if (curVers != 1)		// immer ET-Version erforderlich
		{
			System.out.println("ignored, editor version needed.");
			System.exit(0);
		}

		// Must run before the getIntArg, hasArg and getParameterForArg calls below, which read the
		// arguments stored here.
		MainArgs.Instance().setMainArgs(args);

		NodeTextRtfConverter thisC = new NodeTextRtfConverter();

		verbosity = MainArgs.Instance().getIntArg("-v", verbosity);
		boolean allText = MainArgs.Instance().hasArg("-allNodeText");
		// -1 means no font size was given, so the panel's size is left unchanged.
		int fontSize = MainArgs.Instance().getIntArg("-fontSize", -1);
		String fontFamily = MainArgs.Instance().getParameterForArg("-fontFamily", null);


		int len = (args != null) ? args.length : 0;

		if (len < 1)
		{
			String s = thisC.getClass().getName();
			System.out.println("usage: java " + s + " -i inp.eyt -o out.eyt");
			System.out.println("options:");
			System.out.println("-v value   verboselevel");
			System.out.println("-allNodeText     Umwandlung Text bei allen Nodes, sonst werden schon umgewandelte Texte ignoriert");
			System.out.println("-fontSize value   font size");
			System.out.println("-fontFamily value   font family (Bsp: Arial, Serif, SansSerif)");
			System.exit(1);
		}

		String inp = null;
		String outp = null;

		// The token that follows -i or -o is taken, and a later occurrence overrides an earlier
		// one.
		for (int ii = 0; ii < len; ii++)
		{
			String sarg = args[ii];
			if (sarg == null)
				continue;

			if ((sarg.equalsIgnoreCase("-i")) && (ii < len - 1))
			{
				inp = args[ii + 1];
			}
			if ((sarg.equalsIgnoreCase("-o")) && (ii < len - 1))
			{
				outp = args[ii + 1];
			}
		}

		if (verbosity > 0)
		{
			System.out.println("inp: " + inp);
			System.out.println("out: " + outp);
		}

		boolean hasInp = ((inp != null) && (inp.length() > 0));
		boolean inValid = false;

		if (hasInp == true)
		{
			File flInp = new File(inp);
			inValid = ((flInp.isFile() == true) && (flInp.exists() == true)
							&& (flInp.canRead() == true));
		}
		if ((hasInp == false) || (inValid == false))
		{
			System.out.println("error: inp invalid");
			System.exit(2);
		}

		boolean hasOutp = ((outp != null) && (outp.length() > 0));
		boolean outValid = false;

		if (hasOutp == true)
		{
			File flOut = new File(outp);
			outValid = true;
		}
		if ((hasOutp == false) || (outValid == false))
		{
			System.out.println("error: out invalid");
			System.exit(3);
		}

		boolean exportOK = false;

		Graph gri = GraphExportUtil.Instance().importGraph(inp, true);

		int version = GraphExportUtil.fetchXmlVersion(gri);

		RtfEditorPanel rtfPanel = null;

		if (gri != null)
		{
			Collection<Node> nodes = gri.getNodes();
			int cnt = (nodes != null) ? nodes.size() : 0;
			if (cnt >= 1)
			{
				for (Node nd : nodes)
				{
					if (nd == null)
						continue;
					Properties props = nd.getNodeProps();
					if ((props != null) && (props.size() >= 1))
					{
						String text = props.getProperty("NODE.TEXT", null);
						if (text != null)
						{
							if (allText || (RTF_Util.Instance().isRTFText(text) == false))
							{
								String freeText = RTF_Util.Instance().getTextAs(text, true, false, "");
								// The panel is built on the first node that needs conversion and
								// reused for the rest. setText replaces its content, and the font
								// options are applied again after each setText.
								if (rtfPanel == null)
								{
									rtfPanel = new RtfEditorPanel();
									rtfPanel.setPanelSize((Dimension) null);
									rtfPanel.setStandaloneMode(true);
									rtfPanel.initPanel();
								}

								rtfPanel.setText(freeText);
								if (fontSize > -1)
									rtfPanel.setFontSize(fontSize);
								if ((fontFamily != null) && (fontFamily.length() > 0))
									rtfPanel.setFontFamily(fontFamily);

								String rtfText = rtfPanel.getRtfText();
								// The node's Properties object is changed in place, so the export
								// below sees the RTF text.
								props.setProperty("NODE.TEXT", rtfText);
							}
						}
					}
				}
			}
		}

		// When the import returned null nothing is written, and exportOK stays false, giving exit
		// code -1.
		if (gri != null)
		{
			// und weiter mit dem Export
			exportOK = GraphExportUtil.Instance().exportGraph(gri, outp, 1);

			System.out.println("success: " + exportOK);
		}

		int okCode = (exportOK) ? 0 : -1;

		System.exit(okCode);
	}



}
