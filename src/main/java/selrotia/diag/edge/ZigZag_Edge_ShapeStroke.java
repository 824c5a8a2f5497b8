package selrotia.diag.edge;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Stroke that places copies of a marker shape at equally spaced points along a path; the line
 * itself is not part of the result.
 */
public class ZigZag_Edge_ShapeStroke implements Stroke
{
	private Shape m_stuetzPunktShape;
	private float m_anzahlStuetzPunkte ; // Anzahl der Stützpunkte auf dem Pfad
	private boolean m_repeat = true;
	private AffineTransform m_at = new AffineTransform();
	/**
	 * Both methods flatten with this value, so marker positions agree with the measured length;
	 * curves are measured by their chords.
	 */
	private final static float FLATNESS = 1; //flatness der Pfad-Approximation
	
	public ZigZag_Edge_ShapeStroke(Shape stuetzPunktShape, int anzahlStuetzPunkte) {
		m_anzahlStuetzPunkte = anzahlStuetzPunkte ;
		// Stuetzpunkt-Shape auf Koordinatenursprung setzen:
		Rectangle2D shapeSizeRect = stuetzPunktShape.getBounds2D();
		// Centers the marker bounds on the origin so each copy sits centered on its point; m_at is
		// later reused as a scratch transform.
		m_at.setToTranslation(-shapeSizeRect.getCenterX(), -shapeSizeRect.getCenterY());
		m_stuetzPunktShape = m_at.createTransformedShape(stuetzPunktShape);
	}

	//--------------------------------------------------------------------------
	public ZigZag_Edge_ShapeStroke(Shape stuetzPunktShape) {
		// ohne Angabe werden 0 Stützpunkte gesetzt
		this(stuetzPunktShape, 0); 
	}

	//--------------------------------------------------------------------------
	public void setAnzahlStuetzPunkte(int anzahlStuetzPunkte) {
		this.m_anzahlStuetzPunkte = anzahlStuetzPunkte;
	}

	//--------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see java.awt.Stroke#createStrokedShape(java.awt.Shape)
	 */
	public Shape createStrokedShape(Shape origShape){
		
		if (origShape == null) return null;
		// Fewer than one marker yields null, not an empty shape.
		if (m_anzahlStuetzPunkte < 1.0f)
		{
			return null;
		}
	
		Path2D path = new Path2D.Double();				//das Ergebnis des gesamten Vorgangs, der Pfad
		PathIterator pit = origShape.getPathIterator(null);	//PathIterator der originalen Linie
		
		//Wrapper, um den ursprünglichen Pfad in gerade Strecken zu zerlegen:
		PathIterator flatpit = new FlatteningPathIterator(pit, FLATNESS);

		float[] coords = new float[6];
		//Anfang der Strecke:
		float moveX 	= 0, 
				moveY 	= 0;
		//Hilfsvariablen für die Strecke:
		float lastX		= 0, 
				lastY	= 0;
		float thisX		= 0, 
				thisY	= 0;
		
		//Zustandsvariablen während des Durchlaufens: 
		boolean needsMoveTo = false;
		float segmentLen = 0;		//Länge, die zurückzulegen ist bis zum nächsten Stützpunkt

		//Länge des Pfades durch Anzahl der Stützpunkte:
		float intervalLen = measurePathLength(origShape) / (m_anzahlStuetzPunkte + 1);
		// Pfad ohne Länge: keine Stützpunkte platzierbar
		if (!(intervalLen > 0)) {
			// Also reached for NaN, which fails every comparison.
			return path;
		}
		
		// Positions count along the path: length 100 with 3 markers gives intervalLen 25; position
		// 1 (distance 0) only emits moveTo, positions 2 to 4 get markers at 25, 50, 75, and the
		// end at 100 is skipped. nummer is not reset at later MOVETOs, so the limit spans all
		// subpaths.
		int nummer = 0;
		//jedes Segment durchlaufen:
		while (!flatpit.isDone()) {
			//aktuelles Segment erfragen:
			switch(flatpit.currentSegment(coords)) {
			case PathIterator.SEG_CUBICTO:
			case PathIterator.SEG_QUADTO:
				//nicht möglich, da der Pfad zuvor geglättet wird
				break;
			case PathIterator.SEG_MOVETO:
				//bedeutet, dass der Start der nächsten Strecke kommt
				moveX = lastX = coords[0];				//Koordinaten des Streckenstarts ablesen
				moveY = lastY = coords[1];
				nummer++;
				needsMoveTo = true;
				// Each subpath starts measuring from its own start point.
				segmentLen = 0;
				break;
			case PathIterator.SEG_CLOSE:
				//Strecke zurück zum Anfang wie eine Linie behandeln
				coords[0] = moveX;
				coords[1] = moveY;
				// fall through
			case PathIterator.SEG_LINETO:
				thisX = coords[0];			//Ende der Strecke bestimmen:
				thisY = coords[1];

				float dX = thisX - lastX;	//Veränderungen der Koordinaten:
				float dY = thisY - lastY;
				float len = (float)Math.sqrt( dX*dX + dY*dY);	
				
				if (len >= segmentLen) { 	//Stützpunkt liegt auf dem Segment, sonst erst nächste Segmente
					
					float len_inverse = 1f / len; //Normalisierung von dX und dY

					while (len >= segmentLen) {
						
						m_at.setToTranslation(lastX + (segmentLen * dX * len_inverse),
 				                              lastY + (segmentLen * dY * len_inverse));

						// Markers are appended unconnected, so each stays its own subpath.
						if (nummer == 1 )
						{
							path.moveTo(moveX, moveY);
						}
						else if( nummer <= m_anzahlStuetzPunkte + 1) { 
							// Anzahl Stützpunktpos = anzahlStützpunkte + 1
							path.append(m_at.createTransformedShape(m_stuetzPunktShape), false);}					
						
						nummer++;

						segmentLen += intervalLen;
					}
				
				} 
				//Reststrecke bis zum nächsten Stützpunkt auf den folgenden Segmenten
				segmentLen -= len;
				needsMoveTo = false;
				
				lastX = thisX;
				lastY = thisY;
				break;
			}

			//nächstes Segment holen:
			flatpit.next();
		}
		return path;
	}
	
	//--------------------------------------------------------------------------
	/**
	 * Berechnet die Länge einer kompletten Pfadsektion. Arbeitet ggf. mehrere Abschnitte ab.
	 * @param shape
	 * @return die Gesamtlänge aller Segmente des übergebenen Pfades 
	 */
	public float measurePathLength(Shape shape){
		
		PathIterator pit = shape.getPathIterator(null);
		
		//Wrapper, um den ursprünglichen Pfad in gerade Strecken zu zerlegen:
		PathIterator flatpit = new FlatteningPathIterator(pit, FLATNESS);

		float[] coords = new float[6];
		
		//Anfang der Strecke:
		float moveX = 0, moveY = 0;
		
		//Hilfsvariablen für die Strecke:
		float lastX = 0, lastY = 0;
		float thisX = 0, thisY = 0;
		
		float totalLen = 0;			//Ergebnis
		
		//jedes Segment durchlaufen:
		while(!flatpit.isDone()){
			switch(flatpit.currentSegment(coords)){
			case PathIterator.SEG_CUBICTO:	//nicht möglich, da geglättet
			case PathIterator.SEG_QUADTO:
				break;
				
			case PathIterator.SEG_MOVETO:
				//bedeutet, dass der Anfang einer neuen Strecke kommt
				
				//Quellposition bestimmen:
				moveX = lastX = coords[0];
				moveY = lastY = coords[1];
				break;

			// Moves add no length; SEG_CLOSE adds the return to the subpath start.
			case PathIterator.SEG_CLOSE:
				//Strecke zurück zum Anfang wie eine Linie behandeln
				coords[0] = moveX;
				coords[1] = moveY;
				// fall through
			case PathIterator.SEG_LINETO:
				//Bestimme Ende der Sub-Strecke:
				thisX = coords[0];
				thisY = coords[1];

				//Neuberechnung der Länge, wie in Satz von Pythagoras:
				float dX = thisX - lastX;
				float dY = thisY - lastY;
				float len = (float)Math.sqrt( dX*dX + dY*dY);
				
				totalLen += len;
				
				lastX = thisX;
				lastY = thisY;
				break;
			}

			flatpit.next();
		}
		return totalLen;
	}

}
