/*
 * Sends one form-encoded POST for the table screen on a background thread. The body then goes to
 * V_Mesa.respuestaPull on the main thread, together with an error flag and the caller's request
 * type. execute must receive the URL as its first argument, and datos becomes the form fields.
 * Each instance runs once, as AsyncTask requires.
 */
package net;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import ui.V_Mesa;

/**
 * Petición POST en segundo plano al servidor de la mesa, como Util.AsyncHttpPost.
 * La respuesta vuelve siempre una vez a V_Mesa.respuestaPull, también si falla.
 */
public class PeticionPullMesa extends AsyncTask<String, Void, String> {
	private HashMap<String, String> datos;
	private V_Mesa actividad;
	private int tipo;   // 0 quien_habla, 1 decision_jug, 2 mens_mesa, 3 desc_mesa, 4 termina_partida
	/**
	 * Written on the background thread and read in onPostExecute, which AsyncTask runs only after
	 * doInBackground has returned.
	 */
	private boolean error;

	/**
	 * Constructor de la clase
	 * @param datos Campos que se envían por POST al servidor
	 * @param actividad Mesa que recibe la respuesta
	 * @param tipo Tipo de petición, se devuelve tal cual en respuestaPull
	 */
	public PeticionPullMesa(HashMap<String, String> datos, V_Mesa actividad, int tipo) {
		this.datos = datos;
		this.actividad = actividad;
		this.tipo = tipo;
		error = false;
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays empty when the request throws before a body is read, so respuestaPull then gets an
		// empty string with error true.
		String respuesta = "";
		HttpParams httpParams = new BasicHttpParams();
		//tiempos de conexión y de espera con el servidor
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		// Both limits are 5000 ms, so an unreachable server or a stalled read ends in the catch
		// after about five seconds instead of holding the task.
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		List<NameValuePair> pares = new ArrayList<NameValuePair>();
		// HashMap has no fixed iteration order, so the fields can go out in any order; each key is
		// sent once.
		for (String clave : datos.keySet()) {
			pares.add(new BasicNameValuePair(clave, datos.get(clave)));
		}
		try {
			HttpPost httpPost = new HttpPost(params[0]);
			// Fields are URL-encoded as UTF-8, so accented text in datos keeps its characters.
			httpPost.setEntity(new UrlEncodedFormEntity(pares, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			//una respuesta que no es 200 no trae el estado de la mesa
			if (response.getStatusLine().getStatusCode() != 200) error = true;
			// The body is read even after a non-200 status, so respuestaPull can receive the
			// server's text together with error true.
			respuesta = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
		} catch (Exception e) {
			//cualquier fallo llega a respuestaPull como error
			e.printStackTrace();
			error = true;
		} finally {
			// Runs on success and on failure alike, closing this client's connections; every
			// request builds a new client.
			httpClient.getConnectionManager().shutdown();
		}
		return respuesta;
	}

	@Override
	protected void onPostExecute(String result) {
		actividad.respuestaPull(result, error, tipo);
	}
}
