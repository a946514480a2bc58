package lt.selmera.chart.servlet;

import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lt.selmera.a.a.PNGEncoder;

/**
 * ImageServlet is servlet able to create and download an image.
 * Subclasses must override {@link #createImage}
 */

public abstract class ImageServlet extends HttpServlet {

    /**
     * Create image for this request.
     * This method is called once per each request.
     *
     * @return instance of <code>java.awt.Image</code> or null to prevent creation of image.
     */
    protected abstract Image createImage(HttpServletRequest req)
            throws ServletException;

    /**
     * This method is final.
     * It calls {@link #createImage} and returns image in PNG format (if not null).
     */
    public final void doGet(HttpServletRequest req, HttpServletResponse rsp)
            throws ServletException, IOException {

        Image image = createImage(req);
        if (image == null) {
            rsp.sendError(HttpServletResponse.SC_NO_CONTENT);
            return;
        }

        rsp.setContentType(decrypt(""));

        OutputStream out = rsp.getOutputStream();
        try {
            PNGEncoder encoder = new PNGEncoder();
            encoder.encode(image, out);
        } catch (InterruptedException e) {
        }
        out.close();
    }

    private static String decrypt(String encoded) {
        char encrypted[] = encoded.toCharArray();
        int length = encrypted.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 43;
                    break;
            }
            encrypted[i] = (char) (encrypted[i] ^ key);
            i++;
        } while (i < length);
        return new String(encrypted);
    }

}
