/*
 * Upgrades a diagram file in bean-style XML (object, void and string elements) to XML version 3,
 * then adjusts node properties through the graph API. The worker main checks the -i and -o
 * arguments and reads the input's version through GraphExportUtil. When that version is below 3,
 * upgradeXml edits the DOM. It turns node classes into Basic_Node, records each original simple
 * class name as NODE.CTYPE, and sets or inserts XML.VERSION = 3 in graphProps. saveXml writes the
 * DOM to the output path, which is then re-imported as a Graph, changed, and exported again to the
 * same path. The static verbosity decides whether caught exceptions also print a stack trace.
 */
package selrotia.convertxml;

import com.calvevan.jarloader.JarClassLoader;

import java.io.File;
import java.util.Collection;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;

public class ConvertXml3
{
	/**
	 * Read by every catch block: when above 0, the stack trace is printed after the one-line error
	 * message.
	 */
	private static int verbosity = 1;


	/**
	 * Parses the file at the given path with external entities disabled. Returns null for a null
	 * or empty path, or when parsing throws; the error is printed rather than rethrown.
	 */
	public Document loadXml(String inp)
	{
		Document doc = null;

		if ((inp == null) || (inp.length() < 1))
		{
			return doc;
		}

		File inpFile = new File(inp);
		try
		{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// keine externen Entities aufloesen
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(inpFile);

		} catch (Exception e)
		{
			System.out.println("ERR_218386303000: " + e);
			if (verbosity > 0)
				e.printStackTrace();
		}

		return doc;
	}


	/**
	 * Returns null unless the editor version is 1, or for a null or empty path. If parsing fails
	 * the result is null. If a later step throws, the document parsed and edited up to that point
	 * is still returned.
	 */
	public Document upgradeXml(String inp)
	{
		int curVers = selrotia.jco.EtConfig.getEtCurVers();
		if (curVers != 1)		// immer ET-Version erforderlich
			return null;

		Document doc = null;

		if ((inp == null) || (inp.length() < 1))
		{
			return doc;
		}

		File inpFile = new File(inp);
		try
		{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// keine externen Entities aufloesen
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(inpFile);

			// object-Elements holen
			NodeList objectList = doc.getElementsByTagName("object");
			// The loop runs only over object elements that exist when parsing ends; elements added
			// below are not revisited.
			int objectlen = (objectList != null) ? objectList.getLength() : 0;

			for (int ii = 0; ii < objectlen; ii++)
			{
				Element objectElem = (Element) objectList.item(ii);

				String clname = objectElem.getAttribute("class");

				// alle Node_Elemente mit Basic_Node ersetzen.
				if ((clname != null) && (clname.length() >= 1) && (clname.endsWith("_Node"))
						&& (clname.startsWith("selrotia.diag.node")) && !clname.endsWith("Point_Node")
						&& !clname.endsWith("Basic_Node"))
				{
					// The class is first set to Basic_Node and then put back for Text, Image and
					// Table nodes, so those keep their own class but still get NODE.CTYPE. For
					// example, "selrotia.diag.node.Text_Node" stays as it is and gets NODE.CTYPE =
					// Text_Node. Point_Node and Basic_Node objects were already excluded by the
					// condition above.
					objectElem.setAttribute("class", "selrotia.diag.node.Basic_Node");

					// einige Types ersetzen wir lieber nicht durch Basic_Node
					if (clname.endsWith("Text_Node"))
						objectElem.setAttribute("class", clname);
					if (clname.endsWith("Image_Node"))
						objectElem.setAttribute("class", clname);
					if (clname.endsWith("Table_Node"))
						objectElem.setAttribute("class", clname);

					/*
					 * Node-Class-Type: "selrotia.diag.node.Arrowhead_Node"
					 */
					int lpt = clname.lastIndexOf('.');
					// Always true here, because clname starts with the package name. For
					// "selrotia.diag.node.Arrowhead_Node" the value stored is "Arrowhead_Node".
					if (lpt > -1)
					{
						Element nodePropElem = null;
						Element voidElem = null;
						// getElementsByTagName searches all descendants in document order, not
						// only direct children, so the first void with property nodeProps anywhere
						// under this object is used.
						NodeList voidList = objectElem.getElementsByTagName("void");
						int voidlen = (voidList != null) ? voidList.getLength() : 0;

						for (int jj = 0; jj < voidlen; jj++)
						{
							voidElem = (Element) voidList.item(jj);

							String pval = voidElem.getAttribute("property");
							if ((pval != null) && (pval.length() >= 1) && pval.equals("nodeProps"))
							{
								nodePropElem = voidElem;
								break;
							}
						}
						// With no nodeProps entry present, an empty one is appended as the last
						// child of the object so that the put below has a parent.
						if (nodePropElem == null)
						{
							nodePropElem = doc.createElement("void");
							nodePropElem.setAttribute("property", "nodeProps");
							objectElem.appendChild(nodePropElem);
						}

						// Builds <void method="put"><string>NODE.CTYPE</string><string>simple
						// name</string></void>, appended after any existing puts in nodeProps.
						Element voidElem2 = doc.createElement("void");
						voidElem2.setAttribute("method", "put");

						Element stringKey = doc.createElement("string");
						stringKey.appendChild(doc.createTextNode("NODE.CTYPE"));

						Element stringValue = doc.createElement("string");
						stringValue.appendChild(doc.createTextNode(clname.substring(lpt + 1)));

						voidElem2.appendChild(stringKey);
						voidElem2.appendChild(stringValue);

						nodePropElem.appendChild(voidElem2);
					}
				}
			}

			// jetzt zusätzlich XML-Version in den graphProps ergänzen
			boolean handled = false;
			Element voidElemG = null;
			Element stringElem = null;
			String xmlVersNew = "3";
			NodeList voidList = doc.getElementsByTagName("void");
			int voidlen = (voidList != null) ? voidList.getLength() : 0;

			// Scans every void in the document for property graphProps. Inside it, each descendant
			// void with method put is checked for a string whose text is XML.VERSION. The labelled
			// break leaves all three loops at the first match.
			searchEnd: for (int jj = 0; jj < voidlen; jj++)
			{
				voidElemG = (Element) voidList.item(jj);

				String pval = voidElemG.getAttribute("property");
				if ("graphProps".equals(pval))
				{
					NodeList voidList1 = voidElemG.getElementsByTagName("void");
					int voidlen1 = (voidList1 != null) ? voidList1.getLength() : 0;

					for (int ii = 0; ii < voidlen1; ii++)
					{
						// This reuses voidElemG; the outer loop re-reads item(jj) on each pass, so
						// the outer scan is unaffected.
						voidElemG = (Element) voidList1.item(ii);

						String mval = voidElemG.getAttribute("method");
						if ("put".equals(mval) == false)
							continue;

						NodeList stringList = voidElemG.getElementsByTagName("string");
						int stringlen = (stringList != null) ? stringList.getLength() : 0;

						for (int kk = 0; kk < stringlen; kk++)
						{
							stringElem = (Element) stringList.item(kk);

							Node txtNode = stringElem.getFirstChild();
							if ((txtNode != null) && ("XML.VERSION".equals(txtNode.getNodeValue())))
							{
								// The value is taken to be the next string in document order. If
								// XML.VERSION is the last string, or the value string has no text
								// child (e.g. <string/>), handled stays false and a new entry is
								// inserted below.
								if (kk < stringlen - 1)
								{
									stringElem = (Element) stringList.item(kk + 1);
									txtNode = stringElem.getFirstChild();
									if (txtNode != null)
									{
										txtNode.setNodeValue(xmlVersNew);
										handled = true;
										break searchEnd;
									}
								}
							}
						}
					}
				}
			}
			// The new entry goes under the first object whose class is Diagram_Graph. If there is
			// no such object, the document is returned without any version entry.
			if (!handled)		// new insert
			{
				// objectElemG über die class: "selrotia.diag.graph.Diagram_Graph"
				Element objectElemG = null;
				NodeList objectList2 = doc.getElementsByTagName("object");
				int objectlen2 = (objectList2 != null) ? objectList2.getLength() : 0;
				for (int jj = 0; jj < objectlen2; jj++)
				{
					Element oel = (Element) objectList2.item(jj);
					String clname = oel.getAttribute("class");
					if ("selrotia.diag.graph.Diagram_Graph".equals(clname))
					{
						objectElemG = oel;
						break;
					}
				}

				if (objectElemG != null)
				{
					// A new graphProps void is appended even when one already exists but had no
					// usable XML.VERSION value.
					Element voidElem2 = doc.createElement("void");
					voidElem2.setAttribute("property", "graphProps");

					// anhängen
					objectElemG.appendChild(voidElem2);

					Element putElem = doc.createElement("void");
					putElem.setAttribute("method", "put");
					// das Element anhängen
					voidElem2.appendChild(putElem);

					Element stringKey = doc.createElement("string");
					stringKey.appendChild(doc.createTextNode("XML.VERSION"));
					putElem.appendChild(stringKey);

					Element stringValue = doc.createElement("string");
					stringValue.appendChild(doc.createTextNode(xmlVersNew));
					putElem.appendChild(stringValue);
				}
			}

		} catch (Exception e)
		{
			System.out.println("ERR_218386303000: " + e);
			if (verbosity > 0)
				e.printStackTrace();
		}

		return doc;
	}


	/**
	 * Writes the DOM with indentation; the output path is passed to StreamResult as a system
	 * identifier. Returns false for a null document, an empty path or any transform error.
	 */
	private boolean saveXml(Document doc, String outp)
	{
		boolean success = false;

		if (doc == null)
			return success;

		if ((outp == null) || (outp.length() < 1))
		{
			return success;
		}

		try
		{
			//write the content
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(outp);

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(source, result);

			System.out.println("created success: <" + outp + ">");

			success = true;

		} catch (Exception e)
		{
			System.out.println("ERR_218386303000: " + e);
			if (verbosity > 0)
				e.printStackTrace();
		}

		return success;
	}


	public static void main(String[] args)
	{
		JarClassLoader.runMain2(ConvertXml3.class.getName(), args, "SelroTiaJCL", "ConvertXml3", null);
	}


	/**
	 * Exit codes: 0 when the editor version is not 1, 1 for no arguments, 2 for an unreadable
	 * input, 3 for a missing output, 0 after a successful export or when the input is already at
	 * version 3 or higher, and -1 otherwise.
	 */
	public static void main(String[] args, Object unused)
	{
		int curVers = selrotia.jco.EtConfig.getEtCurVers();
		if (curVers != 1)		// immer ET-Version erforderlich
		{
			System.out.println("ignored, editor version needed.");
			System.exit(0);
		}

		ConvertXml3 thisC = new ConvertXml3();

		int verbose = 1;

		int len = (args != null) ? args.length : 0;

		if (len < 1)
		{
			String s = thisC.getClass().getName();
			System.out.println("Usage: java " + s + " -i inp.xml -o out.xml");
			System.exit(1);
		}

		String inp = null;
		String outp = null;

		// The token that follows -i or -o (case-insensitive) is taken, and a later occurrence
		// overrides an earlier one. A flag given as the last argument is ignored.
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

		if (verbose > 0)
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
		Document dout = null;

		boolean upgrade = true;
		// The input is imported as a Graph only to read its version. When the version is 3 or
		// higher, nothing is written to the output path.
		int xmlVersion = GraphExportUtil.fetchXmlVersion(GraphExportUtil.Instance().importGraph(inp, true));
		if (xmlVersion < 3)
			upgrade = true;
		else
		{
			exportOK = true;
			upgrade = false;
			System.out.println("version ok, need no change.");
		}

		if (upgrade)
		{
			dout = thisC.upgradeXml(inp);
			if (dout != null)
			{
				// The output file is written twice: first from the upgraded DOM, then by
				// exportGraph after the graph-level changes below.
				if (thisC.saveXml(dout, outp))
				{
					Graph iex_gri = GraphExportUtil.Instance().importGraph(outp, true);
					if (iex_gri != null)
					{
						// hier die Anpassungen vornehmen:
						// - NODE.TYPE entfernen
						// - NODE.CTYPE RectDown_Node => RectDown<DIRECTION>_Node, DIRECTION entfernen
						//
						Collection<selrotia.diag.node.Node> nodes = iex_gri.getNodes();
						// Every Basic_Node loses NODE.TYPE. A RectDown_Node with DIRECTION "E"
						// becomes NODE.CTYPE "RectDownE_Node" and loses DIRECTION; when DIRECTION
						// is missing, "S" is used, giving "RectDownS_Node".
						for (selrotia.diag.node.Node nn : nodes)
						{
							if (nn instanceof Basic_Node == false)
								continue;

							Basic_Node nn2 = (Basic_Node) nn;
							Properties nProps = nn2.getNodeProps();
							nProps.remove("NODE.TYPE");

							String nctype = nProps.getProperty("NODE.CTYPE", "");
							if ("RectDown_Node".equals(nctype) == false)
								continue;

							String dir = nProps.getProperty("DIRECTION", "S");
							nProps.remove("DIRECTION");

							String nctypeNew = "RectDown" + dir + "_Node";
							nProps.setProperty("NODE.CTYPE", nctypeNew);
						}

						// jetzt weiter mit dem Export
						exportOK = GraphExportUtil.Instance().exportGraph(iex_gri, outp, 1);
					}
				}
			}
		}

		// Without an upgrade, exportOK is true only on the version-ok path; a failed parse, save,
		// re-import or export leaves it false.
		int okCode = (exportOK) ? 0 : -1;

		System.exit(okCode);
	}

}
