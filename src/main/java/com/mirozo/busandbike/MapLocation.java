/*
 * Represents one map marker: a geographic point, an icon picked by its type, and optional bus or
 * bike data shown in an info balloon. The icon rectangle used for hit tests and the bitmap painted
 * by draw share the same bottom-centre anchor on the point, so a tap on the visible icon matches
 * getHit. drawBubble builds the balloon from a layout and attaches it to the map at the point.
 */
package com.mirozo.busandbike;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;

public class MapLocation {
	public static final int TYPE_BUBBLE = 1;
	public static final int TYPE_BUBBLE_OFF = 2;
	public static final int TYPE_BUS = 3;
	public static final int TYPE_BICI = 4;
	public static final int TYPE_PIE = 6;
	
	public static final int PADDING_X = 10;
	public static final int PADDING_Y = 8;
	
	public static final int RADIUS_BUBBLES = 5;
	public static final int DISTANCE_BUBBLE = 15;
	public static final int SIZE_SELECTOR_BUBBLE = 10;

	private int type = -1;
	private String name;
	private String linea;
	private String nombreparada; 
	private MapLocationViewer mapLocationView;
	private GeoPoint point;
	private Bitmap drawIcon, shadowIcon;
	private ArrayList<Integer> valoresbici;
	private ArrayList<String> valoresbus;

	/**
	 * Converts degrees to microdegrees, e.g. 37.3891 to 37389100; the view is set before setType
	 * because the icon is decoded from its resources.
	 */
	public MapLocation(MapLocationViewer mapView, String name, double latitude, double longitude,int type){
		this.name = name;
		this.mapLocationView = mapView;
		this.point = new GeoPoint((int)(latitude*1E6),(int)(longitude*1E6));
		
		setType(type);
	}
	
	/**
	 * Takes a ready GeoPoint and keeps the line name that getLinea returns.
	 */
	public MapLocation(MapLocationViewer mapView, String name, GeoPoint point,String linea,int type){
		this.name = name;
		this.mapLocationView = mapView;
		this.point = point;
		
		setType(type);
		this.linea =linea;
	}
	
	/**
	 * Only the bus, bike and walking types decode an icon; any other type leaves drawIcon null,
	 * and the size, hit and draw methods then have no bitmap to read.
	 */
	private
		void setType(int type){
		this.type = type;
		
		switch (this.type) {
		case TYPE_BUS:
			drawIcon = BitmapFactory.decodeResource(this.mapLocationView.getResources(), R.drawable.sbus);
			break;
		case TYPE_BICI:
			drawIcon = BitmapFactory.decodeResource(this.mapLocationView.getResources(), R.drawable.bike);
			break;
		case TYPE_PIE:
			drawIcon = BitmapFactory.decodeResource(this.mapLocationView.getResources(),R.drawable.circuloazul);
		}	
	}
	
	public Bitmap getDrawIcon(){
		return drawIcon;
	}
	
	public Bitmap getShadowIcon(){
		return shadowIcon;
	}
	
	public int getType(){
		return type;
	}
	
	public GeoPoint getPoint(){
		return point;
	}
	public String getLinea(){
		return linea;
	}
	
	public String getName(){
		return name;
	}
	
	 public ArrayList<Integer> getValoresBici(){
		return valoresbici;
	}
	public void setValoresBici (ArrayList<Integer> valores){
		this.valoresbici = valores;
		
	}
	 public ArrayList<String> getValoresBus(){
		return valoresbus;
	}
	public void setValoresBus (ArrayList<String> valores){
		this.valoresbus = valores;
		
	}
	 

	public String getNombreparada() {
		return nombreparada;
	}
	public void setNombreparada(String nombreparada) {
		this.nombreparada = nombreparada;
	}

	

	public int getWidthIcon(){
		return drawIcon.getWidth();
	}
	
	public int getHeightIcon(){
		return drawIcon.getHeight();
	}
	
	/**
	 * Measures the name with the text paint shared through MapLocationsManager.
	 */
	public int getWidthText(){
		return (int)MapLocationsManager.textPaint.measureText(getName());
	}
	
	/**
	 * Ascent is negative, so descent minus ascent adds both, e.g. ascent -11 and descent 3 give 14
	 * pixels.
	 */
	public int getHeightText(){
		return 	
		(int)MapLocationsManager.textPaint.descent()-
		(int)MapLocationsManager.textPaint.ascent();
	}
	
	public RectF getHRectFIcon(){
		return getHRectFIcon(0,0);
	}
	
	/**
	 * Spans the icon width centred on x and its full height above y, e.g. a 20x30 icon at offset
	 * (100, 200) gives left 90, top 170, right 110, bottom 200.
	 */
	public RectF getHRectFIcon(int offsetx, int offsety){
		RectF rectf = new RectF();
		
		rectf.set(
				-drawIcon.getWidth() / 2,
				-drawIcon.getHeight(),
				drawIcon.getWidth() / 2,
				0);
		
		rectf.offset(offsetx, offsety);
		return rectf;
	}
	
	/**
	 * Offsets should be the point's screen pixels so the rectangle lines up with what draw paints.
	 */
	public boolean getHit(int offsetx, int offsety, float event_x, float event_y) {
		return getHRectFIcon(offsetx, offsety).contains(event_x,event_y);
	}
	
	public void draw(Canvas canvas, MapView mapView, boolean shadow){
		
		Point _tempStartPoint = new Point();
		
			mapView.getProjection().toPixels(this.getPoint(), _tempStartPoint);
	
		// Draws only on the non-shadow pass, with the bitmap's bottom centre on the projected
		// point.
		if(!shadow)
		canvas.drawBitmap(this.getDrawIcon(), 
							_tempStartPoint.x - getDrawIcon().getWidth()/2, 
							_tempStartPoint.y - getDrawIcon().getHeight(), 
							null);

	}
	
	public void drawBubble(Canvas canvas, MapView mapView, boolean shadow){
		Point _tempStartPoint = new Point();
		
			mapView.getProjection().toPixels(this.getPoint(), _tempStartPoint);
			// Each call inflates a new balloon and adds it to the map view; nothing here removes
			// an earlier one.
			LinearLayout linearLayout = new LinearLayout(mapView.getContext());
		    linearLayout.setPadding(50, 0, 50, 20);
	              View view = ((LayoutInflater) mapView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
	                              .inflate(R.layout.bocadillo, linearLayout);		    
	                  TextView title = (TextView) view.findViewById(R.id.balloon_item_title);
	              	TextView snippet = (TextView) view.findViewById(R.id.balloon_item_snippet);
	              	TextView datos = (TextView) view.findViewById(R.id.balloon_item);
	            
	              GeoPoint itemPoint = this.getPoint();
	                  MapView.LayoutParams layoutParam = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, 
	                                  itemPoint, MapView.LayoutParams.BOTTOM_CENTER);
	                  layoutParam.mode = 0;
	                  mapView.addView(linearLayout, layoutParam);
	              mapView.getController().setCenter(itemPoint);
	            	  // Bike markers need valoresbici with at least two entries, read as available
	            	  // bikes and then free slots.
	            	  if(getType()== TYPE_BICI) { 
	            		  
	            		  title.setText("Información de la estación");
                    		  	datos.setText("Bicis disponibles:"+ String.valueOf(valoresbici.get(0)));
	              		    snippet.setText("Huecos libres:"+ String.valueOf(valoresbici.get(1)));
	                    }
	                   else if (getType()== TYPE_BUS) {
	                	  
	                	   // Bus markers need valoresbus with at least three entries; the first
	                	   // goes to the data line and the next two share the snippet on separate
	                	   // lines.
	                	   title.setText("Información de la parada");
	                	   datos.setText(valoresbus.get(0));
	                	    snippet.setText(valoresbus.get(1)+ "\n" + valoresbus.get(2));
	                	 }
	                   
	                   else {title.setText("Información de su posición");
	                         // Any other type shows only the name and hides the data line, which
	                         // keeps its space in the layout.
	                         snippet.setText( getName());
	                   datos.setVisibility(View.INVISIBLE);}
	                	  
            
	         
	}
	public void setName(String nuevoname) {
		name = nuevoname;
	}
}
