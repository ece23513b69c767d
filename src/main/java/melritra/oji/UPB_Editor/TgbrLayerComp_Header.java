/*
 * Builds a 2.54-style pin header part: a grid of 1 to 40 columns by 1 to 2 rows spaced PITCH_mm
 * apart, straight or L-type. Pins run along +X by column and toward -Y by row, starting at the
 * origin. GetPinPosListAtOrigin, the 3D drawing and the aperture rebuild all use this grid.
 * m_isTypeL, compared against "True", selects the straight or bent body and pin geometry.
 * CreateFromOldClass converts an older single-row layer by reading its pin count from its first
 * aperture and then calls ReCreateShapeADlist.
 */
package melritra.oji.UPB_Editor;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TgbrLayerComp_Header extends TgbrLayerComp {
	/*
	 * ピンヘッダ
	 * */
	public TgbrLayerComp_Header( float scale )
	{
		super( scale );
	}
	public final static String TYPE_NAME = "Header";
	@Override String GetTypeName(){ return TYPE_NAME; }
	public final static String DEF_LAY_NAME = "H";
	@Override String GetDefaultName(){ return DEF_LAY_NAME; }
	
    /**
     * Only the exact string "True" selects the L-type; any other value gives the straight header.
     */
    public MyValue_String m_isTypeL = new MyValue_String( R.id.spinner_header_is_l, "m_isTypeL"		, "False"	, R.array.true_false);// L型かI型か
	public MyValue_Float  m_NumPin_Col = new MyValue_Float( R.id.spinner_header_num_holes1, "m_NumPin_Col"	, 4.0f, 1.0f, 40.0f, 1.0f);
	/**
	 * Rows are limited to 1 or 2.
	 */
	public MyValue_Float  m_NumPin_Row = new MyValue_Float( R.id.spinner_header_num_holes2, "m_NumPin_Row"		, 1.0f, 1.0f, 2.0f, 1.0f);

	@Override int GetID_Layout() { return R.layout.layout_set_header; }
	@Override int GetID_LayerName() { return R.id.edit_header_name; }
	@Override int GetID_AddorCreateButton(){ return  R.id.button_header_add; }
	@Override protected void ValueList_CraeteList()
	{
		super.ValueList_Add(m_isTypeL);
		super.ValueList_Add(m_NumPin_Col);
		super.ValueList_Add(m_NumPin_Row);
	}

	@Override boolean NeedDrawNameString() { return true; }// trueのとき、m_LayerNameがOpenGlの3Dビューに名前としてで描画されます。
	
	
	
	/**
	 * Draws one 2.34 cube of plastic body per pin, then the metal pins, for the straight or L-type
	 * form. Any exception is printed and drawing stops.
	 */
	@Override protected void DrawOpenGL3D_AtOrigin( GL10 gl, ToglRenderer glr ) {
		try {
			try{
				
				boolean isTypeL;
				isTypeL = m_isTypeL.getValue().equals("True");
				int numPin_Col	= (int)m_NumPin_Col.getValue();	// 列の数
				int numPin_Row	= (int)m_NumPin_Row.getValue();	// 行の数
				Tvec apentre = new Tvec();
				// L-type: the body cubes sit at y = 2.77, and each row is stacked upward by one
				// pitch instead of stepping in -Y.
				if( isTypeL ){
					COLOR_Black_poly.SetColorToGL(gl, IsSelect(), glr);
					for( int karai=0; karai<numPin_Row; karai++ ) {
						float z_center = karai*PITCH_mm + 1.27f + 0.6f;
						for( int yoko=0; yoko<numPin_Col; yoko++ ) {
							apentre.set( yoko*PITCH_mm, 2.77f,z_center) ;
							TgbrPrimitive.DrawMentoriCube3D( gl, apentre, 2.34f, 2.34f, 2.34f );
						}
					}
					COLOR_Mekki.SetColorToGL(gl, IsSelect(), glr);
					float z_o = -2.4f;
					for( int karai=0; karai<numPin_Row; karai++ ) {
						// Each vertical pin runs from -2.4 up to the row's bend height. For row 0
						// it reaches 1.87, so it is 4.27 long, centred at -0.265.
						float z_atama = karai*PITCH_mm + 1.87f;
						float z_sh = (z_atama + z_o)*0.5f;
						float l = z_atama - z_o;
						for( int yoko=0; yoko<numPin_Col; yoko++ ) {
							float x = yoko*PITCH_mm;
							float y_o = -karai*PITCH_mm;
							apentre.set( x, y_o, z_sh) ;
							TgbrPrimitive.DrawMentoriCube3D( gl, apentre, 1.12f, 1.12f, l );
							// The bent leg runs along +Y from 0.51 before the pin to y = 10.04.
							// For row 0 it spans -0.51 to 10.04, 10.55 long, centred at 4.765.
							float y = y_o - 0.51f;
							float l2 = 10.04f - y;
							float y_sh = (y + 10.04f)*0.5f;
							apentre.set( x, y_sh, z_atama );
							TgbrPrimitive.DrawMentoriCube3D( gl, apentre, 0.91999996f, l2, 0.91999996f );
						}
					}

				}else{
					// Straight: every body cube is centred at z = 1.87 over its pin.
					COLOR_Black_poly.SetColorToGL(gl, IsSelect(), glr);
					for( int karai=0; karai<numPin_Row; karai++ ) {
						float z_center = 1.87f;
						for( int yoko=0; yoko<numPin_Col; yoko++ ) {
							apentre.set( yoko*PITCH_mm, -karai*PITCH_mm, z_center) ;
							TgbrPrimitive.DrawMentoriCube3D( gl, apentre, 2.34f, 2.34f, 2.34f );
						}
					}

					COLOR_Mekki.SetColorToGL(gl, IsSelect(), glr);
					// A length of 11.54 centred at 3.37 makes each straight pin span -2.4 to 9.14,
					// the same bottom as the L-type.
					float l2 = 11.539999f;
					float z_sh = 3.3699996f;

					for( int karai=0; karai<numPin_Row; karai++ ) {
						for( int yoko=0; yoko<numPin_Col; yoko++ ) {
							apentre.set( yoko*PITCH_mm, -karai*PITCH_mm, z_sh) ;
							TgbrPrimitive.DrawMentoriCube3D( gl, apentre, 1.02f, 1.02f, l2 );
						}
					}

				}
				
			}
			catch( Exception e)
			{
				throw e;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

				
	}

	/**
	 * Mirror centre is midway between the first and last column; 4 columns give 1.5 * PITCH_mm.
	 */
	@Override protected float GetHantenCenterX(){
		return (m_NumPin_Col.getValue() - 1f) * PITCH_mm * 0.5f;
	}

	/**
	 * Row-major order: all columns of row 0 at y = 0, then row 1 at y = -PITCH_mm.
	 */
	@Override	protected void GetPinPosListAtOrigin(ArrayList<Tvec> pin_list) {
		// ピンの位置リストを取得します。
  		for(int karai=0; karai< m_NumPin_Row.getValue(); karai++ ) {
			for(int yoko=0; yoko< m_NumPin_Col.getValue(); yoko++ ) {
				pin_list.add(new Tvec(yoko*PITCH_mm, -karai*PITCH_mm, 0) );
			}
		}
	}
	
	@Override protected boolean IsLine()			{ return false; }
	@Override protected boolean IsCoveredLine()		{ return false; }
	@Override protected boolean IsNonCoveredLine()	{ return false; }
	@Override protected boolean IsBuhin()			{ return true; }
	
	/**
	 * Returns true only if the old layer has exactly the expected layout. Any mismatch is printed
	 * and returns false.
	 */
	@Override public boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 old) {
		try
		{
			super.CopyLayerInfoOnly(old);

			// The old layout must have no shapes and exactly three apertures: round, rectangular,
			// round.
			if( old.GetShapeListSize() != 0 ) throw new TgbrExeption(99, "ERROR CreateFromOldClass 1");
			if( old.GetApatureListSize() != 3 ) throw new TgbrExeption(99, "ERROR CreateFromOldClass 2");
			if( !old.GetApatureAt(0).ClassNameIs("TgbrAD_C") ) throw new TgbrExeption(99, "ERROR CreateFromOldClass 3");
			if( !old.GetApatureAt(1).ClassNameIs("TgbrAD_R") ) throw new TgbrExeption(99, "ERROR CreateFromOldClass 4");
			if( !old.GetApatureAt(2).ClassNameIs("TgbrAD_C") ) throw new TgbrExeption(99, "ERROR CreateFromOldClass 5");
			TgbrAD_C adc = (TgbrAD_C)old.GetApatureAt(0);
			// The column count is the number of flash points on the first round aperture, and the
			// row count is forced to 1.
			m_NumPin_Col.setValue( adc.GetNumPoints() );
			if( m_NumPin_Col.getValue() < 1 ) throw new TgbrExeption(99, "ERROR CreateFromOldClass 6");
			m_NumPin_Row.setValue( 1 );

			ReCreateShapeADlist();
			return true;
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Adds the body apertures for the chosen form, then one round pin pad per pin, between the
	 * Start and End calls.
	 */
	@Override protected void ReCreateShapeADlist() throws TgbrExeption {
		// 描画リストやスクリーンデータに書き込むADを作成する
		ReCreateShapeADlist_Start();

		float len;
		float z_buhin 			= GetZ_Package();
		float z_sen 			= GetZ2_Package();
		float z_hyou_sen 		= GetZ3_Package();
		
		// L-type footprint: a rectangle cols * PITCH_mm long and one pitch deep, centred on the
		// columns at y = 2.77, on two layers.
		if( m_isTypeL.getValue().equals("True")  ){
			// アパチャーを作成する
			// 基板部品面のレート
			len = (m_NumPin_Col.getValue() - 1f)*PITCH_mm + PITCH_mm;
			TgbrAD_R ad2 = new TgbrAD_R( len, PITCH_mm	);
			ad2.SetColor(COLOR_Black_poly.GetColorTest());
			ad2.AddFlashPoint( (m_NumPin_Col.getValue() - 1f)*PITCH_mm/2.0f, 2.77f, z_buhin);
			ad2.AddFlashPoint( (m_NumPin_Col.getValue() - 1f)*PITCH_mm/2.0f, 2.77f, z_hyou_sen );
			m_ADlist.add(ad2);
			// ピン 
			len = 0.75f;
			// The leg rectangles are flashed for row 0 only. They are centred at y = 5.02, so they
			// span 0 to 10.04, matching the 3D legs.
			ad2 = new TgbrAD_R( len, 10.04f	);
			ad2.SetColor(COLOR_Metal.GetColorTest());
			for(int yoko=0; yoko<(int)m_NumPin_Col.getValue(); yoko++ ) { ad2.AddFlashPoint( yoko*PITCH_mm, 5.02f, z_sen ); }
			m_ADlist.add(ad2);
		}else{
			// 基板部品面のレート
			TgbrAD_C adc = new TgbrAD_C(  PITCH_mm*0.9f	);
			adc.SetColor(COLOR_Black_poly.GetColorTest());
			m_ADlist.add(adc);
			for(int karai=0; karai<m_NumPin_Row.getValue(); karai++ ) {
				for(int yoko=0; yoko<(int)m_NumPin_Col.getValue(); yoko++ ) {
					adc.AddFlashPoint( yoko*PITCH_mm, -karai*PITCH_mm, z_sen);
				}
			}

			// A 1.27-wide bar joins each row's circles; with one column its length is 0.
			len = (m_NumPin_Col.getValue() - 1f)*PITCH_mm;
			TgbrAD_R ad2 = new TgbrAD_R( len, 1.27f	);
			ad2.SetColor(COLOR_Black_poly.GetColorTest());
			for(int karai=0; karai<m_NumPin_Row.getValue(); karai++ ) {
					ad2.AddFlashPoint( (m_NumPin_Col.getValue() - 1f)*PITCH_mm/2.0f, -karai*PITCH_mm, z_sen );
			}
			m_ADlist.add(ad2);

		}

		// ピン
		TgbrAD_C adc = new TgbrAD_C(  0.4f*PITCH_mm	);
		// Every pin gets a 0.4 * PITCH_mm pad on two layers. The aperture is already in m_ADlist,
		// and its points are added after.
		adc.SetColor(COLOR_Mekki.GetColorTest());
		m_ADlist.add(adc);
		for(int karai=0; karai<m_NumPin_Row.getValue(); karai++ ) {
			for(int yoko=0; yoko<m_NumPin_Col.getValue(); yoko++ ) {
				float x = yoko*PITCH_mm;
				float y = -karai*PITCH_mm;
				adc.AddFlashPoint( x, y, z_buhin);
				adc.AddFlashPoint( x, y, z_hyou_sen);
			}
		}

		ReCreateShapeADlist_End();
	}



}
