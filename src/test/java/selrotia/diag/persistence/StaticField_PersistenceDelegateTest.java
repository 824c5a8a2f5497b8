/*
 * Writes a list of three style constants with XMLEncoder, using StaticField_PersistenceDelegate
 * for both style classes. It reads the bytes back with XMLDecoder, and assertSame checks that each
 * element is the identical constant, not an equal copy.
 */
package selrotia.diag.persistence;

import static org.junit.Assert.assertSame;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import selrotia.diag.style.ArrowHead_Style;
import selrotia.diag.style.Bent_Style;

/**
 * Styles of an edge are saved as references to their static fields, so that a diagram read back
 * uses the same style constants (arrow heads drawn, bends kept).
 */
public class StaticField_PersistenceDelegateTest {

    @Test
    public void stylesRoundTripToTheSameConstants() {
        List<Object> styles = new ArrayList<>();
        styles.add(ArrowHead_Style.BLACK_TRIANGLE);
        styles.add(ArrowHead_Style.NONE);
        styles.add(Bent_Style.HVH);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLEncoder encoder = new XMLEncoder(out);
        // Delegates are registered per class before writeObject; without them the encoder uses its
        // default bean handling for these classes.
        encoder.setPersistenceDelegate(ArrowHead_Style.class, new StaticField_PersistenceDelegate());
        encoder.setPersistenceDelegate(Bent_Style.class, new StaticField_PersistenceDelegate());
        encoder.writeObject(styles);
        // close writes the end of the XML document and flushes it into the buffer, so the decoder
        // must not read before it.
        encoder.close();

        XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(out.toByteArray()));
        List<?> read = (List<?>) decoder.readObject();
        decoder.close();

        assertSame(ArrowHead_Style.BLACK_TRIANGLE, read.get(0));
        assertSame(ArrowHead_Style.NONE, read.get(1));
        assertSame(Bent_Style.HVH, read.get(2));
    }
}
