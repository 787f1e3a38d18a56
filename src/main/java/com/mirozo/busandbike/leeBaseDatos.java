package com.mirozo.busandbike;

import android.location.Location;

import com.android.dataframework.DataFramework;
import com.android.dataframework.Entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads bus stops from the "Linea" table through DataFramework and builds routes between two
 * points from them. Each stop is copied into a parada, and stops are linked within a line by their
 * siguiente and numParada fields.
 */
public class leeBaseDatos {
	
	private int distanciamaxima;

	/**
	 * If "opciones" has several rows, the last one read sets distanciamaxima. If it has none, the
	 * value stays 0, and paradasCercanas then never returns a stop.
	 */
	public leeBaseDatos(){
		List<Entity> opcion=DataFramework.getInstance().getEntityList("opciones");	
		Entity enc;
		for (Iterator<Entity> iter = opcion.iterator(); iter.hasNext(); ){
			enc=iter.next();
			distanciamaxima=enc.getInt("distancia");
		}
	}
	
	//metodo para calcular las paradas cercanas a un punto
	public ArrayList<parada> paradasCercanas(Location dir){
		// Returns the stops closer to dir than distanciamaxima, nearest first. Location.distanceTo
		// gives metres, so distanciamaxima is in metres too.
		Entity enc;
		//obtenemos todas las lineas
		ArrayList<parada> result=new ArrayList<parada>();
		ArrayList<Double> dist=new ArrayList<Double>();
		List<Entity> numLinea=DataFramework.getInstance().getEntityList("Linea");
		//Recorremos todas las lineas
		for (Iterator<Entity> iter = numLinea.iterator(); iter.hasNext();){
			enc=iter.next();
			//creamos una instancia de tipo parada 
			parada prueba=new parada();
			prueba.setLatitud(enc.getDouble("latitud"));
			prueba.setLongitud(enc.getDouble("longitud"));
			prueba.setLinea(enc.getString("numLinea"));
			prueba.setSiguiente(enc.getInt("siguiente"));
			prueba.setnumParada(enc.getInt("numParada"));
			prueba.setId(enc.getId());
			//Obtenemos la distancia entre la parada y la direccion origen
			double distancia=dir.distanceTo(prueba.getLocation());
			//si la distancia es menor que la distancia máxima configurada ponemos esta parada en el array
			if(distancia<distanciamaxima){
				//hay que controlar que las paradas estén ordenadas por distancia
				int i=0;
				// Insertion keeps result and dist in step, sorted by ascending distance. For
				// example, with dist [50, 120], a new 80 goes in at index 1, giving [50, 80, 120].
				// A stop at a distance equal to an existing one goes in front of it.
				while(i<result.size() && dist.get(i)<distancia ){
					i++;
				}
				result.add(i, prueba);
				dist.add(i, distancia);
				//añadimos parada al array de paradas cercanas
			}
		}
		return result;
	}
	
	/**
	 * Keeps the first time each line appears, in the order of arrayparadas.
	 */
	public ArrayList<String> lineasDistintas(ArrayList<parada> arrayparadas){
		ArrayList<String> distintasorig=new ArrayList<String>();
		//Calculamos todas las lineas distintas
		for(int i=0;i<arrayparadas.size();i++){
			if(distintasorig.contains(arrayparadas.get(i).getLinea())==false){
				distintasorig.add(arrayparadas.get(i).getLinea());
			}
		}
		return distintasorig;
	}
	
	//metodo que calcula las paradas que pasan por las lineas recibidas por parametro
	public ArrayList<parada> paradasLinea(ArrayList<String> distintas){
		// Returns every stop whose line is in distintas, in table order, not only stops near a
		// point.
		ArrayList<parada> transbordoorigen=new ArrayList<parada>();
		//Obtenemos todo lo de la base de datos
		List<Entity> bdorigen=DataFramework.getInstance().getEntityList("Linea");
		//Recorremos
		Entity encori;
		for (Iterator<Entity> iteraprueba2 = bdorigen.iterator(); iteraprueba2.hasNext();) {
			encori=iteraprueba2.next();
			//guardamos la informacion de la parada en un objeto de tipo parada
			parada prueba=new parada();
			prueba.setLatitud(encori.getDouble("latitud"));
			prueba.setLongitud(encori.getDouble("longitud"));
			prueba.setLinea(encori.getString("numLinea"));
			prueba.setSiguiente(encori.getInt("siguiente"));
			prueba.setnumParada(encori.getInt("numParada"));
			prueba.setId(encori.getId());
			if(distintas.contains(prueba.getLinea())==true){
				transbordoorigen.add(prueba);
			}
		}
		return transbordoorigen;
	}
	
	//metodo para calcular si hay algun transbordo a realizar
	public ArrayList<parada> transbordo(ArrayList<parada> arrayparadasorigen,ArrayList<parada> arrayparadasdestino,Location dirorigen,Location dirdestino){
		// esta starts at 100, so a forward pair whose ids are 100 or more apart is never picked.
		// esta2 starts at 0, so the reverse pair with the largest id gap wins.
		int esta=100;
		int esta2=0;
		//Arraylist que contendrá las paradas en la que se cogerá el autobus segun las necesidades del usuario
		ArrayList<parada> listafinal=new ArrayList<parada>();
		ArrayList<parada> listafinal2=new ArrayList<parada>();
		ArrayList<parada> rutaAutobus=new ArrayList<parada>();
		//recorremos las paradas asociadas al origen
		for(int i=0;i<arrayparadasorigen.size();i++){
			//las paradas asociadas al origen las comparamos con las paradas asociadas al destino
			for(int j=0;j<arrayparadasdestino.size();j++){
				//si coinciden las lineas a comparar no debe ser transbordo
				if(arrayparadasorigen.get(i).getLinea().equals(arrayparadasdestino.get(j).getLinea())==true) {
					//si el id es menor no significa que podamos quedarnos en esa primera opcion, tenemos que contar las estaciones que hay entre las dos paradas
					if(arrayparadasorigen.get(i).getId()<arrayparadasdestino.get(j).getId()){
						// The number of stations between two stops is taken as the difference of
						// their entity ids. This assumes ids increase along a line. For example,
						// origin id 10 with destination ids 14 and 30 picks 14, a gap of 4.
						int  estaciones=(int)(arrayparadasdestino.get(j).getId()-arrayparadasorigen.get(i).getId());
						if(estaciones<esta){
							listafinal.clear();
							listafinal.add(arrayparadasorigen.get(i));
							listafinal.add(arrayparadasdestino.get(j));
							esta=estaciones;					
						}
					}
				}
				if(arrayparadasorigen.get(i).getLinea().equals(arrayparadasdestino.get(j).getLinea())==true){
					if(arrayparadasorigen.get(i).getId()>arrayparadasdestino.get(j).getId()){
						int  estaciones=(int)(arrayparadasorigen.get(i).getId()-arrayparadasdestino.get(j).getId());
						if(estaciones>esta2){
							listafinal2.clear();
							listafinal2.add(arrayparadasorigen.get(i));
							listafinal2.add(arrayparadasdestino.get(j));
							esta2=estaciones;					
						}
					}
				}
			}
		}
		//Si no tenemos ninguna en la que quedarnos dentro del array entonces la de la otra dirección es la correcta
		if(listafinal.size()!=2){
			listafinal=listafinal2;
		}
		//si es 2 el tamaño del array significa que queremos realizar la mejor opción
		if(listafinal.size()==2){
			// mejorOpcion takes the destination stops first, so the argument order is swapped on
			// purpose.
			listafinal=mejorOpcion(arrayparadasdestino,arrayparadasorigen,listafinal,dirdestino,dirorigen);
			//obtenemos la ruta del autobus
			rutaAutobus=obtenerrutabus(listafinal);
		}
		return rutaAutobus;
	}
	
	public ArrayList<parada> obtenerrutabus(ArrayList<parada> listafinal){
		boolean terminaruta=false;
		ArrayList<parada> rutaAutobus=new ArrayList<parada>();
		// Precondition: index 0 is the boarding stop and index 1 is the alighting stop, both on
		// the same line.
		Integer siguiente=listafinal.get(0).getSiguiente();
		ArrayList<parada> par=new ArrayList<parada>();
		//Obtenemos todas las paradas de esta linea y las guardamos en un ArrayList y controlaremos el final
		List<Entity> numParadas=DataFramework.getInstance().getEntityList("Linea","numLinea=\""+listafinal.get(0).getLinea()+"\"");
		Entity enc;
		//recorremos las paradas para crear la ruta del bus
		for(Iterator<Entity> iter=numParadas.iterator();iter.hasNext() && terminaruta==false;){
			enc=iter.next();
			//creamos una instancia de tipo parada 
			parada prueba=new parada();
			prueba.setLatitud(enc.getDouble("latitud"));
			prueba.setLongitud(enc.getDouble("longitud"));
			prueba.setLinea(enc.getString("numLinea"));
			prueba.setSiguiente(enc.getInt("siguiente"));
			prueba.setnumParada(enc.getInt("numParada"));
			prueba.setId(enc.getId());
			//Obtenemos las paradas de esa linea
			par.add(prueba);
		}
		// Follows siguiente links from the boarding stop, adding each stop reached, until the next
		// link is the alighting stop's numParada. Example: boarding siguiente 5, stop 5 has
		// siguiente 6, alighting numParada 6 gives the route boarding, 5, alighting. A link that
		// names no stop in par, or a chain that goes round the line without the alighting stop,
		// gives no route.
		while(siguiente.equals(listafinal.get(1).getnumParada())==false){
			terminaruta=false;
			while(terminaruta==false){
				for(int i=0;i<par.size();i++){
					if(par.get(i).getnumParada().equals(siguiente)==true && terminaruta==false){
						siguiente=par.get(i).getSiguiente();
						terminaruta=true;
						rutaAutobus.add(par.get(i));
					}
				}
				if(terminaruta==false || rutaAutobus.size()>par.size()){
					return new ArrayList<parada>();
				}
			}
		}
		rutaAutobus.add(0,listafinal.get(0));
		rutaAutobus.add(listafinal.get(1));
		return rutaAutobus;
	}
	
	/**
	 * Changes listafinal in place. The first loop moves the alighting stop forward one stop at a
	 * time, and the second moves the boarding stop back one stop at a time. A move is made only
	 * when the candidate is the linked neighbour, its id differs by exactly 1, and the total
	 * walking distance shrinks. entra limits each sweep to one move, and sweeps repeat until none
	 * is made.
	 */
	public ArrayList<parada> mejorOpcion(ArrayList<parada> arrayparadasdestino,ArrayList<parada> arrayparadasorigen,ArrayList<parada> listafinal,Location dirdestino,Location dirorigen){
		boolean entra=true;
		while(entra==true){
			entra=false;
			//Recorremos las paradas que se encuentran asociadas a la direccion destino
			for(int i=0;i<arrayparadasdestino.size();i++){
				//Comprobamos si la siguiente parada de la parada donde hay que bajarte es más interesante, si es así se modifica.
				if((listafinal.get(1).getSiguiente().equals(arrayparadasdestino.get(i).getnumParada())==true)&&entra==false){
					//Longitud
					double uno=dirorigen.distanceTo(listafinal.get(0).getLocation())+dirdestino.distanceTo(listafinal.get(1).getLocation());
					//Direccion origen hasta donde me debo subir
					// uno and dos share the same origin leg, so the comparison depends only on the
					// destination walk.
					double dos=dirorigen.distanceTo(listafinal.get(0).getLocation())+dirdestino.distanceTo(arrayparadasdestino.get(i).getLocation());
					//Comprobamos que el dos es menor que el uno y que la parada de la línea anterior es la misma que la parada actual menos una (control del i++).
					if(dos<uno && listafinal.get(1).getId()==arrayparadasdestino.get(i).getId()-1){
						listafinal.remove(1);
						listafinal.add(1,arrayparadasdestino.get(i));
						entra=true;
					}
				}
			}	
		}
		entra=true;
		while(entra==true){
			entra=false;
			//Recorremos las paradas que se encuentran asociadas a la direccion origen
			for(int i=0;i<arrayparadasorigen.size();i++){
				//Comprobamos si la parada anterior a la parada donde hay que subirte es más interesante, si es así se modifica.
				if((listafinal.get(0).getnumParada().equals(arrayparadasorigen.get(i).getSiguiente())==true)&&entra==false){
					//Longitud
					double uno=dirorigen.distanceTo(listafinal.get(0).getLocation())+dirdestino.distanceTo(listafinal.get(1).getLocation());
					//Parada de baja
					// Here the destination leg is shared, so only the walk to the boarding stop
					// decides.
					double dos=dirdestino.distanceTo(listafinal.get(1).getLocation())+dirorigen.distanceTo(arrayparadasorigen.get(i).getLocation());
					if(dos<uno && listafinal.get(0).getId()==arrayparadasorigen.get(i).getId()+1){
						listafinal.remove(0);
						listafinal.add(0,arrayparadasorigen.get(i));
						entra=true;
					}
				}
			}	
		}
		return listafinal;
	}
	
	/**
	 * Precondition: listafinal holds four stops: board, alight, board again, alight again.
	 */
	public ArrayList<parada> mejorOpcionTransbordo(ArrayList<parada> arrayparadasdestino,ArrayList<parada> arrayparadasorigen,ArrayList<parada> listafinal,Location dirdestino,Location dirorigen){
		ArrayList<parada> aux=new ArrayList<parada>();
		ArrayList<parada> aux2=new ArrayList<parada>();
		ArrayList<parada> paradaslineainicio=new ArrayList<parada>();
		ArrayList<parada> paradaslineabajar=new ArrayList<parada>();
		ArrayList<parada> paradaslineasubir=new ArrayList<parada>();
		ArrayList<parada> paradaslineafin=new ArrayList<parada>();
		//Cogemos las paradas cercanas al inicio del usuario que sean paradas que pasen por la misma linea que la elegida para montarse
		paradaslineainicio=paradasCercanas(listafinal.get(0).getLocation());
		//Cogemos las paradas cercanas al punto donde se debe bajar el usuario que sean paradas que pasen por la misma linea que la linea elegida para montarse
		paradaslineabajar=paradasCercanas(listafinal.get(1).getLocation());
		//Cogemos las paradas cercanas al punto donde el usuario se vuelve a montar de la bicicleta
		paradaslineasubir=paradasCercanas(listafinal.get(2).getLocation());
		//Cogemos las paradas cercanas al punto destino que sean paradas que pasen por la misma linea que la linea elegida para volver a subir a la bicicleta
		paradaslineafin=paradasCercanas(listafinal.get(3).getLocation());
		//Obtenemos solamente las paradas que pasan por la linea que el usuario debe montarse
		paradaslineainicio=paradasDeEstaLinea(paradaslineainicio,listafinal.get(0).getLinea());
		//Obtenemos solamente las paradas que pasan por la linea que el usuario se debe bajar
		paradaslineabajar=paradasDeEstaLinea(paradaslineabajar,listafinal.get(0).getLinea());
		//Obtenemos la mejor opcion de bajada para la primera linea, calculando mejores opciones de subida al autobus
		aux=transbordo(paradaslineainicio,paradaslineabajar,listafinal.get(0).getLocation(),listafinal.get(1).getLocation());
		//Obtenemos solamente las paradas que pasan por la linea que debe montarse el usuario despues de bajar de la bicicleta
		paradaslineasubir=paradasDeEstaLinea(paradaslineasubir,listafinal.get(3).getLinea());
		//Obtenemos solamente las paradas que pasan por la linea que se va a bajar
		paradaslineafin=paradasDeEstaLinea(paradaslineafin,listafinal.get(3).getLinea());
		//Obtenemos la mejor opcion de bajada para la ultima linea, calculando mejores opciones de subida al autobus
		aux2=transbordo(paradaslineasubir,paradaslineafin,listafinal.get(2).getLocation(),listafinal.get(3).getLocation());
		//Establecemos las paradas definitivas
		listafinal.clear();
		// transbordo returns an empty list when no pair exists on a line, and get(0) then throws
		// IndexOutOfBoundsException.
		listafinal.add(aux.get(0));
		listafinal.add(aux.get(aux.size()-1));
		listafinal.add(aux2.get(0));
		listafinal.add(aux2.get(aux2.size()-1));
		//Devolvemos el listafinal con las paradas de subida, bajado, subida y bajada
		return listafinal;
	}
	
	//Metodo que recibe un array de paradas y una linea y devuelve un array con esas paradas que pasan por esa linea.
	public ArrayList<parada> paradasDeEstaLinea(ArrayList<parada> array,String linea){
		ArrayList<parada> aux=new ArrayList<parada>();
		for(int i=0;i<array.size();i++){
			if(array.get(i).getLinea().equals(linea)){
				aux.add(array.get(i));
			}
		}
		return aux;
	}
	
	//Metodo al que se le pasa una linea y devuelve todas las paradas que pasan por ella
	public ArrayList<parada> paradasDeEstaLinea(String linea){
		//Arraylis que devolveremos con las paradas que pasan por la linea enviada
		ArrayList<parada> par=new ArrayList<parada>();
		//Obtenemos todas las paradas de esta linea
		List<Entity> numParadas=DataFramework.getInstance().getEntityList("Linea","numLinea=\""+linea+"\"");
		Entity enc;
		//recorremos las paradas de la linea
		for(Iterator<Entity> iter=numParadas.iterator();iter.hasNext();){
			enc=iter.next();
			//creamos una instancia de tipo parada 
			parada prueba=new parada();
			prueba.setLatitud(enc.getDouble("latitud"));
			prueba.setLongitud(enc.getDouble("longitud"));
			prueba.setLinea(enc.getString("numLinea"));
			prueba.setSiguiente(enc.getInt("siguiente"));
			prueba.setnumParada(enc.getInt("numParada"));
			prueba.setId(enc.getId());
			par.add(prueba);
		}
		//Devolvemos las paradas que pasan por esa linea
		return par;
	}
}
