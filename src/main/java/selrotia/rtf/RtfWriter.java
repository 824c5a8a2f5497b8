package selrotia.rtf;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes RTF control words, such as "\b" or "\fs24", to a character stream; the RTF attributes
 * write themselves through it.
 */
class RtfWriter
{
    private final Writer out;

    RtfWriter(Writer out)
    {
        this.out = out;
    }

    /** writes "\keyword" */
    public void writeControlWord(String keyword) throws IOException
    {
        out.write('\\');
        out.write(keyword);
        out.write(' ');
    }

    /** writes "\keywordN", for example "\fs24" */
    public void writeControlWord(String keyword, int parameter) throws IOException
    {
        out.write('\\');
        out.write(keyword);
        out.write(String.valueOf(parameter));
        out.write(' ');
    }
} // class RtfWriter
