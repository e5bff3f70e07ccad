/*
 * Gathers helpers used across the game: MD5 hex hashing, a mail-format check, random numbers and
 * 4-digit codes, connectivity checks, timestamps, a timed penalty and a background score refresh.
 * The constructor copies the game id, host and score endpoint from string resources into static
 * fields, so a Util must be built before actualizaPuntuacionActual composes its URL. For the
 * penalty, penaliza writes a flag and a timestamp into SharedPreferences, penalizado compares
 * elapsed seconds with TIEMPO_BANNED and clears the flag, and minutosPenalizacion reports what is
 * left. For the score, actualizaPuntuacionActual starts an AsyncHttpPost, whose onPostExecute
 * writes the server's totals back into the same preferences.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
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
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import txl.Culo.R;

public class Util {
    /**
     * Clase que agrupa métodos "útiles" para cualquiera clase
     * Usa su propia clase para hacer la conexión asíncrona
     */
    static int ID_GAME;
    /**
     * Static fields are shared by all instances, and each new Util overwrites them with the
     * current resource values.
     */
    static String SRV_CLUB_SCORE_INCREMENT;

    public static int VERSION_CODE = 6;

    private Context context;
    /**
     * Holds the latest score request, so that a new request can cancel the previous one.
     */
    private AsyncHttpPost asyncHttpPost;
    static String ip;
    static String DOMINIO;
    /**
     * 5*60 = 300 seconds; penalizado and minutosPenalizacion both measure against it.
     */
    private int TIEMPO_BANNED=5*60; //Tiempo que el usuario debe estar penalizado en segundos

    /**
     * Constructor de la clase
     * @param context Contexto necesario para acceder a los recursos del proyecto (strings.xml por ejemplo)
     */
    public Util(Context context){
        this.context = context;
        // The resource must hold a decimal integer, or Integer.valueOf throws a
        // NumberFormatException during construction.
        ID_GAME = Integer.valueOf(this.context.getString(R.string.id_juego));
        ip = this.context.getString(R.string.host_ip);
        // Base URL of HTTPS on port 8080; request paths such as the score endpoint are appended
        // directly to it.
        DOMINIO = "https://"+ip+":8080";
        SRV_CLUB_SCORE_INCREMENT = this.context.getString(R.string.srv_club_score_increment);
    }

    /**
     * Genera un código MD5 a partir de una cadena de texto
     * @param s Cadena a convertir
     * @return Cadena resultante de reducir la original
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The empty string is returned only when MD5 is unavailable.
        return "";
    }

    /**
     * Comprueba que una cadena de texto es una dirección de correo válida en el sentido de que cumple una expresión regular predeterminada
     * @param correo Cadena a comprobar si es una dirección de correo
     * @return true si coinciden, false si no
     */
    public boolean mailCorrecto(String correo){
        Pattern pattern = Pattern.compile("^\\D.+@.+\\.[a-z]+");
        Matcher matcher = pattern.matcher(correo);
        return matcher.matches();
    }

    /**
     * Genera un número aleatorio en un rango dado
     * @param min Mínimo valor del rango
     * @param max Máximo valor del rango
     * @return Entero del rango [min,max]
     */
    public static int aleatorio(int min, int max){
        Random rand = new Random();
        // Both bounds are included: min 1 and max 6 gives nextInt(6), which is 0..5, plus 1, so
        // 1..6. If max < min the bound is not positive and nextInt throws an
        // IllegalArgumentException.
        return rand.nextInt(max - min + 1) + min;
    }

    /**
     * Comprueba si hay conectividad
     * @return true si Internet está disponible (al menos por una de las vías de comunicación disponibles: WiFi, red, etc.), false si no
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Comprueba si Internet está disponible (al menos por una de las vías de comunicación disponibles: WiFi, red, etc.)
     * @param context Contexto necesario para acceder al servicio de conectividad
     * @return true si Internet está disponible (al menos por una de las vías de comunicación disponibles: WiFi, red, etc.), false si no
     */
    public static boolean isOnline(Context context) {
        // Same check as the instance method, for callers that have a Context but no Util.
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Obtiene el timestamp de UNIX en milisegundos
     * @return Timestamp actual en milisegundos
     */
    public static Long getTimestampLong(){
        return System.currentTimeMillis();
    }

    /**
     * Obtiene el timestamp de UNIX en segundos
     * @return Timestamp actual en segundos
     */
    public static String getTimestamp(){
        // Whole seconds as text; the penalty methods parse it back with Long.valueOf.
        return (System.currentTimeMillis()/ 1000)+"";
    }

    /**
     * Función para generar un código de 4 números
     * @return Cadena de texto con números del 0 al 9
     */
    public static String generaCodigo(){
        String[] word = new String[]{"0", "1", "2", "3", "4", "5", "6", "7","8","9"};
        String cod = "";
        Random rand = new Random();
        for (int i=0;i<4;i++){
            // Each digit is drawn independently from 0 to 9, so leading zeros are kept ("0407"),
            // giving 10000 possible codes.
            cod += word[0 + rand.nextInt(10)];
        }
        return cod;
    }

    /**
     * Comprueba si una cadena es una dirección de correo, algo más estáticamente que mailCorrecto
     * @param mail Cadena a comprobar
     * @return true si la cadena "parece" una dirección de correo, false si no
     */
    public static boolean validMail(final String mail) {
        // Same pattern and rules as mailCorrecto, but usable without an instance.
        Pattern pattern = Pattern.compile("^\\D.+@.+\\.[a-z]+");
        Matcher matcher = pattern.matcher(mail);
        return matcher.matches();
    }

    /**
     * Comprueba si el usuario está penalizado o no
     * @param pref Preferencias del usuario
     * @return true si el usuario está penalizado, false si no
     */
    public boolean penalizado(SharedPreferences pref){
        // A flag of 1 marks an active penalty; when the key is missing it defaults to 0, meaning
        // not penalized.
        if(pref.getInt("penalizado",0)==1){
            //comprobar si ha pasado ya el tiempo de penalización
            String ahora = Util.getTimestamp();
            String time_banned = pref.getString("time_banned","");
            // The comparison is strict: banned at 1000 and now 1300 is still penalized, while 1301
            // gives 301 > 300 and lifts it.
            if(Long.valueOf(ahora)-Long.valueOf(time_banned)>TIEMPO_BANNED){ //tiempo cumplido: quitamos penalización
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("penalizado", 0);
                // Only the flag is reset; time_banned stays stored until the next penaliza
                // overwrites it.
                editor.commit();
                return false;
            }else{ //no ha cumplido la penalización todavía
                return true;
            }
        }else return false;
    }

    /**
     * Penaliza al usuario
     * @param pref Preferencias del usuario
     */
    public void penaliza(SharedPreferences pref){
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("penalizado", 1);
        // The flag and the timestamp go in the same commit, so penalizado always finds a time to
        // parse after a penalty.
        editor.putString("time_banned",Util.getTimestamp());
        editor.commit();
    }

    /**
     * Pide el tiempo de penalización que le queda al usuario
     * @param pref Preferencias del usuario
     * @return Tiempo de penalización restante en minutos redondeado hacia abajo
     */
    public int minutosPenalizacion(SharedPreferences pref){
        String ahora = Util.getTimestamp();
        String time_banned = pref.getString("time_banned","");
        // Example: banned at 1000 and now 1130 gives 300 - 130 = 170 seconds, and 170/60 = 2
        // minutes. Integer division rounds toward zero, so 59 seconds left reports 0.
        int segundos = this.TIEMPO_BANNED - (int)(Long.valueOf(ahora)-Long.valueOf(time_banned));
        return segundos/60;
    }

    /**
     * Devuelve la puntuación actual del jugador
     * @param pref Preferencias del usuario
     * @return Puntuación del jugador en su puntuación mensual
     */
    public long puntuacionActual(SharedPreferences pref){
        // Local month score; onPostExecute overwrites it with the server value after a successful
        // refresh.
        return pref.getLong("points_month",0);
    }

    /**
     * Llama al servidor para actualizar la puntuación (ya está modificada de cara al jugador, aunque no del servidor) del jugador
     * @param pref Preferencias del usuario
     */
    public void actualizaPuntuacionActual(SharedPreferences pref){
        HashMap<String, String> data = new HashMap<String,String>();
        // When a key is missing, the default values are sent instead.
        data.put("nick",pref.getString("nombre","jug"));
        data.put("api_key",pref.getString("api_key","aassddff"));
        data.put("id_game",ID_GAME+"");
        data.put("id_user",pref.getLong("id_user",0)+"");
        //cancelar si había otra en proceso
        if (asyncHttpPost != null) asyncHttpPost.cancel(true);
        //nueva petición en segundo plano
        asyncHttpPost = new AsyncHttpPost(data,1,pref);
        // The URL depends on the static DOMINIO and SRV_CLUB_SCORE_INCREMENT set by the
        // constructor.
        asyncHttpPost.execute(DOMINIO+SRV_CLUB_SCORE_INCREMENT);
    }

    /**
     * Devuelve el id_device
     * <p>Hay que comprobar si es posible a través de <code>Settings.Secure.ANDROID_ID</code></p>
     * @return id_device
     */
    public String getDeviceId(){
        return Settings.System.getString(context.getContentResolver(),
                Settings.System.ANDROID_ID);
    }

    /**
     * Genera una cadena para enviar comporobación de los ítems obtenidos en el turno
     * @param buffer Array de cadenas con las comprobaciones obtenidas
     * @return Cadena generada
     */
    public String generaCadena(ArrayList<String> buffer){
        // Joins the elements without quotes: ["a","b"] gives "[a,b]". buffer.get(0) throws an
        // IndexOutOfBoundsException on an empty list.
        String ret = "["+buffer.get(0);
        for(int i=1; i<buffer.size();i++){
            ret += ","+buffer.get(i);
        }
        ret+="]";
        return ret;
    }

    /**
     * Genera una cadena para enviar comporobación de los ítems obtenidos en el turno
     * @param buffer Array de cadenas con las comprobaciones obtenidas
     * @return Cadena generada
     */
    public String generaCadena(String[] buffer){
        String ret = "["+buffer[0];
        // Exactly four elements are joined: fewer throws an ArrayIndexOutOfBoundsException, and
        // extras are ignored, so {"1","0","2","5","9"} gives "[1,0,2,5]".
        for(int i=1; i<4;i++){
            ret += ","+buffer[i];
        }
        ret+="]";
        return ret;
    }

    /**
     * Sends mData as a form POST off the main thread, then handles the reply according to tipo.
     * Only tipo 1, the score refresh, is handled.
     */
    public class AsyncHttpPost extends AsyncTask<String, String, String> {
        private HashMap<String, String> mData = null;
        /**
         * Set to true when doInBackground catches an exception; in that case the response string
         * stays empty.
         */
        private boolean error;
        private int tipo;
        SharedPreferences pref;

        /**
         * Constructor de la clase
         * @param data Información que se quiere enviar por POST al servidor remoto
         */
        public AsyncHttpPost(HashMap<String, String> data, int tipo, SharedPreferences pref) {
            mData = data;
            error = false;
            this.tipo = tipo;
            this.pref = pref;
        }

        /**
         * Función de base del POST
         * @param params Parámetros del POST
         * @return Cadena con la respuesta del servidor remoto
         */
        @Override
        protected String doInBackground(String... params) {
            // Empty is the failure value, and onPostExecute skips it.
            String responseString = "";
            HttpParams httpParams = new BasicHttpParams();
            //establecemos los tiempos de conexión con el servidor
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            // params[0] is the full URL built by the caller.
            HttpPost httpPost = new HttpPost(params[0]);
            //añadimos parámetros
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // Each map entry becomes one form field; HashMap iteration order is unspecified, so
            // the field order varies.
            for (String key : mData.keySet()) {
                pairs.add(new BasicNameValuePair(key, mData.get(key)));
            }
            try {
                // The fields are form-urlencoded as UTF-8.
                httpPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
                try {
                    //ejecutamos la petición
                    HttpResponse response = httpClient.execute(httpPost);
                    //leemos la respuesta del servidor
                    responseString = EntityUtils.toString(response.getEntity());
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    error = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    error = true;
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                error = true;
            }
            return responseString;
        }

        /**
         * Se ejecuta después de haberse terminado el POST
         * @param result Devuelve el resultado de la llamada al servidor
         */
        @Override
        protected void onPostExecute(String result) {
            // Other tipo values fall through and do nothing with the result.
            if(tipo == 1) { //actualización de puntuación
                //comprobamos que existe resultado
                if(result!=null && !"".equals(result)) {
                    //una página de error o un JSON sin "exito" no cambian la puntuación
                    Object respuesta = JSONValue.parse(result);
                    // Invalid JSON parses to null, and a JSON array is not an object; both become
                    // an empty object, whose missing "exito" reads as "null" and fails the check
                    // below.
                    JSONObject json = respuesta instanceof JSONObject ? (JSONObject) respuesta : new JSONObject();
                    // String.valueOf accepts either a JSON boolean true or the string "true".
                    if("true".equals(String.valueOf(json.get("exito")))){ //JSON OK
                        // The values are read through toString, so both JSON numbers and numeric
                        // strings parse as long.
                        long points_month = Long.valueOf(json.get("points_month").toString());
                        long points_total = Long.valueOf(json.get("points_total").toString());
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putLong("points_month",points_month);
                        editor.putLong("points_total",points_total);
                        // Month and total points are committed together, so puntuacionActual never
                        // sees one updated without the other.
                        editor.commit();
                    }
                }
            }
        }
    }
}
