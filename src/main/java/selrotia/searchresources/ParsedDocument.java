package selrotia.searchresources;

import selrotia.xmlio.ParseGraphXML;
import selrotia.xmlio.ProzessKetteIO;
import selrotia.xmlio.TextGraphParser;

/**
 * File entry
 */
class ParsedDocument {
 ParseGraphXML graphXml;
 TextGraphParser textXml;
 ProzessKetteIO prozAryImport;
 int docType; //1: graph XML, 2: text parser, 3: process chain
 /**
  * False after a failed parse. The entry stays cached, and data searches skip it.
  */
 boolean loaded;
}
