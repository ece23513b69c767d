/*
 * Builds an OpenGL material from a color on a 0 to 255 scale and a preset type, holding diffuse,
 * specular and ambient colors and a shininess. Init fills the three preallocated colors by type,
 * always keeping the input as the diffuse color. SetColorToGL sends them as front-and-back
 * material parameters when the renderer has lighting on; otherwise it sends only the diffuse color
 * with glColor4f. The color_sensitive flag lightens the diffuse color and raises the shininess for
 * that one call.
 */
package melritra.oji.UPB_Editor;

import javax.microedition.khronos.opengles.GL10;

public class ToglMat { // OpenGLのマテリアル

    /**
     * Moji2D and Accent get identical values in Init: no specular, and ambient equal to the input
     * color.
     */
    public enum MatTYpe {
        Metal,
        Matto,
        Tekari,
        Moji2D, // 文字用。照明をあてない。
        Accent  // 照明をあてない。
    }

    /**
     * Each constructor allocates the three colors before Init, because Init only writes into them
     * through setColor.
     */
    public  ToglMat(int MatR, int MatG, int MatB, int MatA, MatTYpe type ) {
        m_specular  = new Tcolor(0,0,0,255);
        m_diffuse  = new Tcolor(0,0,0,255);
        m_ambient  = new Tcolor(0,0,0,255);

        Init( MatR, MatG, MatB, MatA, type );
    }

    public  ToglMat(int MatR, int MatG, int MatB, MatTYpe type ) {
        m_specular  = new Tcolor(0,0,0,255);
        m_diffuse  = new Tcolor(0,0,0,255);
        m_ambient  = new Tcolor(0,0,0,255);

        Init( MatR, MatG, MatB, 255, type );
    }

    public  ToglMat(Tcolor color, MatTYpe type ) {
        m_specular  = new Tcolor(0,0,0,255);
        m_diffuse  = new Tcolor(0,0,0,255);
        m_ambient  = new Tcolor(0,0,0,255);

        Init( color.getR_Int(), color.getG_Int(), color.getB_Int(), color.getA_Int(), type );
    }

    /**
     * The components of rgb are truncated to int, and alpha is fixed at 255.
     */
    public  ToglMat(Tvec rgb, MatTYpe type ) {
        m_specular  = new Tcolor(0,0,0,255);
        m_diffuse  = new Tcolor(0,0,0,255);
        m_ambient  = new Tcolor(0,0,0,255);

        Init( (int)rgb.x(), (int)rgb.y(), (int)rgb.z(), 255, type  );
    }

    public Tcolor GetColorTest() {
        return new Tcolor(m_diffuse);
    }

    public int GetCanvasColor() { // 分散色を取得
        return m_diffuse.getCanvasColor();
    }

    /**
     * Rewrites all four material values from the type, so it can also re-color an existing
     * material.
     */
    public void Init( int MatR, int MatG, int MatB, int MatA, MatTYpe type ) {
        switch (type) {
            case Metal:
                m_diffuse.setColor(MatR, MatG, MatB, MatA);
                m_specular.setColor(129.60962f, 129.60962f, 129.60962f, 255);
                // Metal ignores the input for specular and ambient: fixed grays of 129.6 and about
                // 49 (255 × 0.19225), with shininess 51.2.
                m_ambient.setColor( 255*0.19225f, 255*0.19225f, 255*0.19225f, 255); // 周辺光。
                m_shininess=128.f*0.4f;
                break;
            case Matto:
                m_diffuse.setColor(MatR, MatG, MatB, MatA);
                m_specular.setColor(255*0.4f, 255*0.4f, 255*0.4f, 255);
                // Ambient is one tenth of every input channel, alpha included, so 200 becomes 20.
                m_ambient.setColor( MatR*.1f, MatG*.1f, MatB*.1f, MatA*.1f ); // 周辺光。分散光の1/10。
                m_shininess = 10.f;
                break;
            case Tekari:
                m_diffuse.setColor(MatR, MatG, MatB,  MatA);
                m_specular.setColor(255*0.7f, 255*0.7f, 255*0.7f, 255);
                m_ambient.setColor( MatR*.1f, MatG*.1f, MatB*.1f, MatA*.1f ); // 周辺光。分散光の1/10。
                // Shininess is 32 (0.25 × 128) and the specular gray is 178.5.
                m_shininess = 0.25f*128.f;
                break;
            case Moji2D:
                m_diffuse.setColor(MatR, MatG, MatB, MatA);
                m_specular.setColor(0,0,0,255);
                m_ambient.setColor( MatR, MatG, MatB, MatA );
                m_shininess = 1;
                break;
            case Accent:
                m_diffuse.setColor(MatR, MatG, MatB, MatA);
                m_specular.setColor(0,0,0,255);
                m_ambient.setColor( MatR, MatG, MatB, MatA );
                m_shininess = 1;
                break;
        }
    }

    public void SetColorToGL(GL10 gl, boolean color_sensitive, ToglRenderer mGLRenderer ){

        float[] cRGBA = m_diffuse.getRGBA();
        float shini = m_shininess;
        if(color_sensitive) {
            // Each channel c becomes (c+1)/2, so 0 → 0.5 and 1 → 1, lightening the color.
            // Shininess is also multiplied by 20, up to GL's limit of 128.
            cRGBA[0] = (cRGBA[0]+1)*0.5f;
            cRGBA[1] = (cRGBA[1]+1)*0.5f;
            cRGBA[2] = (cRGBA[2]+1)*0.5f;
            cRGBA[3] = (cRGBA[3]+1)*0.5f;
            shini = Math.min(128.0f, shini * 20.0f);
        }
        // Specular, ambient and shininess reach GL only on this lighting branch; the other branch
        // sends just the diffuse color, lightened when color_sensitive is set.
        if ( mGLRenderer.GetLighting() ) {
            gl.glMaterialfv( gl.GL_FRONT_AND_BACK , gl.GL_SPECULAR, m_specular.getRGBA(), 0); // 反射色。照明値×反射率
            gl.glMaterialfv( gl.GL_FRONT_AND_BACK , gl.GL_DIFFUSE , cRGBA, 0);                // 分散色。照明値×反射率
            gl.glMaterialfv( gl.GL_FRONT_AND_BACK , gl.GL_AMBIENT, m_ambient.getRGBA(), 0); // 周辺光。
            gl.glMaterialf( gl.GL_FRONT_AND_BACK, gl.GL_SHININESS, shini ); // 反射面のきらめきの強さ
        } else {
            gl.glColor4f(cRGBA[0], cRGBA[1], cRGBA[2], cRGBA[3]);
        }
    }

    /**
     * Public fields, so any outside write to them changes what SetColorToGL sends next.
     */
    public Tcolor m_diffuse;      // 分散兼色。照明値×反射率。

    public Tcolor m_specular;      // 反射色。照明値×反射率

    public float m_shininess;       // 反射面のきらめきの強さ


    public Tcolor m_ambient;       // 周辺光。
}
