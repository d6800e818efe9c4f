/*
 * Converts between KML text and LocalDataType records, and builds request URLs for routing and
 * place-search web services. On the read side, readKmlFromUri, readKmlFile and parseKmlString load
 * the whole document into one string and parse it with jsoup's XML parser. They hand the
 * SchemaData markup to parseLocalData for the attribute fields, then fill the latitude, longitude
 * and altitude lists through parseCoordinate. On the write side, the toKml methods emit KML as
 * StringBuilders using the same SimpleData names that parseLocalData searches for, so their output
 * can be read back. getDirectionsUrl and getRouteServiceUrl finish with encodeSpaces, while the
 * place-search builders return unencoded StringBuilders.
 */
package com.fenrania.pam;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import app.keys.ApiKeys;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class FileHandler {
    String logTag="FileHandler";
    /**
     * Shared by the URL builders: getDirectionsUrl, getNearbySearchUrl and getFindPlaceUrl each
     * overwrite settings.userProvince with ApiKeys.keyPart1 and then read it back as the key
     * parameter. readKmlFromUri reads maxFileSizeKb from this object for its size limit.
     */
    AppSettings settings=new AppSettings();
    /**
     * Used only by readKmlFile, which passes it to MediaScannerConnection.scanFile, so set it
     * before calling that method; readKmlFromUri takes its own Context parameter and ignores this
     * field.
     */
    public Context context;

    /**
     * Fills a LocalDataType from the inner markup of SchemaData elements, as produced by
     * data.html() in the KML readers, by plain string searching rather than XML parsing. The text
     * is cut at each </SimpleData> closing tag. For every known field, the first piece containing
     * the field name is split on '>', and the part after the first '>' becomes the value. Fields
     * not found keep whatever the new LocalDataType starts with.
     */
    public LocalDataType parseLocalData(String staticLocalData){

        LocalDataType localData=new LocalDataType();

        // All seven markers must occur somewhere in the text, otherwise no field is read and the
        // fresh LocalDataType comes back; an input lacking Last_Modified_By loses even its Name.
        // The check is by substring, so a marker also counts when it only appears inside a longer
        // name such as Approved_On or inside another field's value.
        if(staticLocalData.contains("Type")&& staticLocalData.contains("Owner")&& staticLocalData.contains("Name")
                && staticLocalData.contains("Approved")&& staticLocalData.contains("Address_1")&& staticLocalData.contains("Last_Modified_On")
                && staticLocalData.contains("Last_Modified_By")){
            // Each piece holds one SimpleData opening tag and its text, for example '\n<SimpleData
            // name="Type">Hospital'. The last piece is whatever follows the final closing tag.
            List<String> lines=Arrays.asList(staticLocalData.split("</SimpleData>"));

            // indexOfContaining returns the first piece whose text contains the word anywhere, in
            // the tag or in the value, so the order of SimpleData elements in the input decides
            // which piece a field reads. In the order the toKml writers emit, Name comes first, so
            // for their output this lookup lands on index 0.
            int idxu=indexOfContaining(lines,"Name");
            if(idxu!=-1){
                // Splitting '<SimpleData name="Name">Town Hall' on '>' yields ['<SimpleData
                // name="Name"', 'Town Hall'], so item 1 is the value. An element with empty text
                // yields only one item, because split drops trailing empty strings, and the field
                // is left unset.
                List<String> items=Arrays.asList(lines.get(idxu).split(">"));
                if(items.size()>1){
                    localData.name=items.get(1).trim();
                }
            }

            // In the writers' order Type is the second piece, so the Name piece is matched first
            // only if the name value itself contains the word Type; the search is case-sensitive.
            int idxt=indexOfContaining(lines,"Type");
            if(idxt!=-1){
                List<String> items=Arrays.asList(lines.get(idxt).split(">"));
                if(items.size()>1){
                    localData.objectType=items.get(1).trim();
                }
            }

            // Address_1 to Address_4 are searched by their full names, so each lookup finds its
            // own element rather than one of the other address lines.
            int idxa=indexOfContaining(lines,"Address_1");
            if(idxa!=-1){
                List<String> items=Arrays.asList(lines.get(idxa).split(">"));
                if(items.size()>1){
                    localData.address_1=items.get(1).trim();
                }
            }

            int idxa2=indexOfContaining(lines,"Address_2");
            if(idxa2!=-1){
                List<String> items=Arrays.asList(lines.get(idxa2).split(">"));
                if(items.size()>1){
                    localData.address_2=items.get(1).trim();
                }
            }

            int idxa3=indexOfContaining(lines,"Address_3");
            if(idxa3!=-1){
                List<String> items=Arrays.asList(lines.get(idxa3).split(">"));
                if(items.size()>1){
                    localData.address_3=items.get(1).trim();
                }
            }

            int idxa4=indexOfContaining(lines,"Address_4");
            if(idxa4!=-1){
                List<String> items=Arrays.asList(lines.get(idxa4).split(">"));
                if(items.size()>1){
                    localData.address_4=items.get(1).trim();
                }
            }

            // Double.valueOf throws NumberFormatException for text that is not a number, and the
            // exception propagates out of this method and the reader that called it. The writers
            // emit String.valueOf(local.value), which for a double looks like '250000.0' and
            // parses back here.
            int idxal=indexOfContaining(lines,"Value");
            if(idxal!=-1){
                List<String> items=Arrays.asList(lines.get(idxal).split(">"));
                if(items.size()>1){
                    localData.value=Double.valueOf(items.get(1).trim());
                }
            }

            int idxo=indexOfContaining(lines,"Owner");
            if(idxo!=-1){
                List<String> items=Arrays.asList(lines.get(idxo).split(">"));
                if(items.size()>1){
                    localData.owner=items.get(1).trim();
                }
            }

            // The Comments element is stored in the reason field, the same field the writers print
            // back under the Comments name.
            int idxc=indexOfContaining(lines,"Comments");
            if(idxc!=-1){
                List<String> items=Arrays.asList(lines.get(idxc).split(">"));
                if(items.size()>1){
                    localData.reason=items.get(1).trim();
                }
            }

            // The writers put Approved ahead of Approved_On and Approved_By, so with their output
            // this lookup finds the flag itself unless an earlier value contains the word. Any
            // nonzero integer reads as true: '1' or '2' give true and '0' gives false. Non-integer
            // text such as 'true' throws NumberFormatException.
            int idxApp=indexOfContaining(lines,"Approved");
            if(idxApp!=-1){
                List<String> items=Arrays.asList(lines.get(idxApp).split(">"));
                if(items.size()>1){
                    localData.approved=(Integer.valueOf(items.get(1).trim())==0)==false;
                }
            }

            // Created_By and Created_On are searched by full name, so neither lookup can pick up
            // the other element.
            int idxCrBy=indexOfContaining(lines,"Created_By");
            if(idxCrBy!=-1){
                List<String> items=Arrays.asList(lines.get(idxCrBy).split(">"));
                if(items.size()>1){
                    localData.createdBy=items.get(1).trim();
                }
            }

            int idxCrOn=indexOfContaining(lines,"Created_On");
            if(idxCrOn!=-1){
                List<String> items=Arrays.asList(lines.get(idxCrOn).split(">"));
                if(items.size()>1){
                    localData.createdOn=items.get(1).trim();
                }
            }

            // Float.valueOf accepts the writers' String.valueOf output such as '12.5'; a height
            // that is not numeric throws NumberFormatException.
            int idxBH=indexOfContaining(lines,"Building_Height");
            if(idxBH!=-1){
                List<String> items=Arrays.asList(lines.get(idxBH).split(">"));
                if(items.size()>1){
                    localData.buildingHeight=Float.valueOf(items.get(1).trim());
                }
            }

            // Make_Public follows the same nonzero-means-true rule as Approved: '0' gives false
            // and any other integer gives true.
            int idxMP=indexOfContaining(lines,"Make_Public");
            if(idxMP!=-1){

                List<String> items=Arrays.asList(lines.get(idxMP).split(">"));

                if(items.size()>1){

                    localData.makePublic=(Integer.valueOf(items.get(1).trim())==0)==false;
                }
            }

            // Integer.valueOf rejects a decimal such as '3.0' with NumberFormatException, so
            // Occupants must hold a whole number.
            int idxNOF=indexOfContaining(lines,"Occupants");
            if(idxNOF!=-1){
                List<String> items=Arrays.asList(lines.get(idxNOF).split(">"));
                if(items.size()>1){
                    localData.numbeOfOccupants=Integer.valueOf(items.get(1).trim());
                }

            }

            // Last_Modified_On and Last_Modified_By are both among the seven markers required by
            // the check at the top, so a record reaching this point always contains them
            // somewhere.
            int idxLMO=indexOfContaining(lines,"Last_Modified_On");
            if(idxLMO!=-1){
                List<String> items=Arrays.asList(lines.get(idxLMO).split(">"));
                if(items.size()>1){
                    localData.lastModified=items.get(1).trim();
                }
            }

            int idxLMB=indexOfContaining(lines,"Last_Modified_By");
            if(idxLMB!=-1){
                List<String> items=Arrays.asList(lines.get(idxLMB).split(">"));
                if(items.size()>1){
                    localData.lastModifiedBy=items.get(1).trim();
                }
            }

            // Approved_On and Approved_By are read after the plain Approved flag; their full names
            // keep them from matching each other.
            int idxaop=indexOfContaining(lines,"Approved_On");
            if(idxaop!=-1){
                List<String> items=Arrays.asList(lines.get(idxaop).split(">"));
                if(items.size()>1){
                    localData.approvedOn=items.get(1).trim();
                }
            }

            int idxaby=indexOfContaining(lines,"Approved_By");
            if(idxaby!=-1){
                List<String> items=Arrays.asList(lines.get(idxaby).split(">"));
                if(items.size()>1){
                    localData.approvedBy=items.get(1).trim();
                }
            }




        }

        // When the marker check fails, this is the untouched new LocalDataType.
        return localData;

    }


    /**
     * Builds a Google Directions API JSON request between two points, each written in
     * latitude,longitude order, with the key read from the shared settings object.
     */
    public  String getDirectionsUrl(LatLng origin, LatLng dest) {


        // Writes ApiKeys.keyPart1 into settings.userProvince before use, so the call also changes
        // that field for any later reader of this FileHandler's settings.
        settings.userProvince= ApiKeys.keyPart1;
        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "&destination=" + dest.latitude + "," + dest.longitude;



        // The key follows origin and destination. For origin (51.5, -0.12) and dest (48.85, 2.35)
        // the query becomes 'origin=51.5,-0.12&destination=48.85,2.35&key=' followed by the key
        // text.
        String params = str_origin + str_dest + "&key="+settings.userProvince;


        String url = "https://maps.googleapis.com/maps/api/directions/json?" + params;


        // Applied to the whole URL, so whitespace anywhere, including in the key text, becomes
        // '+'.
        url=encodeSpaces(url);

        return url;
    }


    /**
     * Builds an openrouteservice driving-car directions request. Unlike getDirectionsUrl, points
     * go in longitude,latitude order, so origin (51.5, -0.12) becomes 'start=-0.12,51.5'. The key
     * comes from ApiKeys.keyPart15 through a local variable, and settings is left untouched.
     */
    public  String getRouteServiceUrl(LatLng origin, LatLng dest) {


        String key=ApiKeys.keyPart15;



        // Origin of route
        String str_origin = "&start=" + origin.longitude + "," + origin.latitude;

        // Destination of route
        String str_dest = "&end=" + dest.longitude + "," + dest.latitude;


        // Building the parameters to the web service
        String params = "api_key="+key + str_origin + str_dest ;


        // Building the url to the web service
        String url = "https://api.openrouteservice.org/v2/directions/driving-car?" + params;

        // The same whitespace-to-'+' pass as getDirectionsUrl; the finished query puts api_key
        // first, then start and end.
        url=encodeSpaces(url);

        return url;
    }

    /**
     * Joins points as 'longitude,latitude,0' tuples separated by single spaces, the layout KML
     * coordinates use. Points (51.5, -0.12) and (48.85, 2.35) give '-0.12,51.5,0 2.35,48.85,0',
     * and an empty list gives the empty string.
     */
    public String coordinatesToString(List<LatLng> points){
        String coord="";

        for(int i=0;i<points.size();i++){
            // Every point except the last gets a trailing space, so the result neither starts nor
            // ends with a separator.
            if(i!=points.size()-1){
                coord=coord+points.get(i).longitude+","+points.get(i).latitude+",0 ";
            }else{
                coord=coord+points.get(i).longitude+","+points.get(i).latitude+",0";
            }
        }

        return coord;

    }

    /**
     * Returns a copy of x in which each character that Character.isWhitespace accepts (space, tab,
     * line breaks and others) is swapped for '+'. Because setCharAt replaces in place, the length
     * and every index stay the same, and no other character is changed. A null x throws
     * NullPointerException from the StringBuilder constructor.
     */
    public  String encodeSpaces(String x){

        StringBuilder builder = new StringBuilder(x);

        // The empty-string branch returns the same empty text the loop would produce; it only
        // skips the loop.
        if (x.length() == 0)
            return builder.toString();
        else {

            for(int i = 0; i < x.length(); i++) {
                char currentChar = x.charAt(i);
                boolean whiteSpace = Character.isWhitespace(currentChar);
                if (whiteSpace) {
                    builder.setCharAt(i, '+');
                }
            }
        }
        return builder.toString();


    }
    /**
     * Closes c when present and logs an IOException instead of rethrowing it, so the readers can
     * close their streams after parsing without another try block. A null argument is ignored.
     */
    private void closeQuietly(Closeable c){
        if(c==null){
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            Log.e(logTag, "IOException when closing stream", e);
        }
    }

    /**
     * Linear search for the index of the first element that contains the given substring, compared
     * case-sensitively, or -1 when none does. Searching ['a Name', 'x Name'] for 'Name' gives 0.
     * An empty substring matches index 0 of any non-empty list.
     */
    public  int indexOfContaining(List<String> list,String contain){
        for(int i=0;i<list.size();i++){
            if(list.get(i).contains(contain)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads a KML document from a content Uri string and returns its fields and geometry. The Uri
     * is opened twice: one stream is read fully for parsing, and a second one only supplies
     * available() for the size check. Failure to open returns a fresh LocalDataType, while a read
     * error later leaves whatever text was read so far to be parsed.
     */
    public LocalDataType readKmlFromUri(Context context,String fileUri){
        InputStream is = null;
        int intsize=0;
        try {
            is = context.getContentResolver().openInputStream(Uri.parse(fileUri));
        } catch (IOException e) {
            Log.e("receiver", "IOException when reading uri", e);
        }
        // openInputStream failures are caught above and leave is null, so this is where an
        // unreadable Uri ends.
        if(is==null){
            return new LocalDataType();
        }

        // The second stream is closed in finally even if available() throws. If opening or
        // measuring it fails, intsize stays 0 and the size check below lets the input through.
        try {
            InputStream sizeStream=context.getContentResolver().openInputStream(Uri.parse(fileUri));
            try {
                intsize=sizeStream.available();
            } finally {
                sizeStream.close();
            }
        } catch (IOException e) {
            Log.e("receiver", "IOException when reading uri", e);
        }

        LocalDataType local=new LocalDataType();
        // available() is only the count of bytes readable without blocking, which the InputStream
        // contract does not tie to the full size. Anything above 1000 times settings.maxFileSizeKb
        // returns an empty LocalDataType without parsing; with maxFileSizeKb at 50 the limit would be
        // 50,000 bytes.
        if(intsize>1000*settings.maxFileSizeKb){
            // The first stream was opened before the size was known, so it is released here before
            // the early return.
            closeQuietly(is);
            return local;
        }

        // InputStreamReader without a charset uses the platform default, which is UTF-8 on
        // Android.
        BufferedReader br=new BufferedReader(new InputStreamReader(is));
        String line = "";

        try {
            // Joins every line with a trailing space, turning line breaks into spaces; lines '<a>'
            // and '</a>' become '<a> </a> '. Reading stops as soon as ready() reports false, so
            // the text holds what was readable until then.
            while(br.ready()){
                line = line + br.readLine()+" ";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing the BufferedReader also closes the wrapped InputStreamReader and the stream is.
        closeQuietly(br);



        LocalDataType localData= new LocalDataType();

        // Parsed as XML rather than HTML, so the KML elements form a plain tree without HTML's
        // implied html and body wrappers.
        Document doc = Jsoup.parse(line, "", Parser.xmlParser());



        Element elem = doc.select("LineString").select("coordinates").first();
        Elements data=doc.select("Placemark").select("SchemaData");

        // Elements.html() joins the inner markup of every SchemaData found inside a Placemark.
        // With several placemarks, all their SimpleData elements end up in one string, and
        // parseLocalData takes the first match for each field.
        String strData = data.html().toString();

        List<String> schemaData= Arrays.asList(strData.split("</SimpleData>"));

        localData =  parseLocalData(strData);
        // Every coordinates element inside a Placemark matches here, whatever geometry holds it.
        // Splitting the trimmed text always returns at least one element, so each iteration starts
        // new lists; after the loop the lists hold only the last coordinates element found, and
        // type is 1.
        for(Element table : doc.select("Placemark").select("coordinates")) {

            List<String> lines = new ArrayList<>(Arrays.asList(table.text().split(" ")));

            if(lines.size()>0){
                localData.type=1;
                localData.latitude=new ArrayList<>();
                localData.longitude=new ArrayList<>();
                localData.altitude=new ArrayList<>();

            }

            // Element.text() collapses whitespace, so the newline-separated tuples written by the
            // toKml methods arrive here split by single spaces. Each tuple adds one entry to all
            // three lists, keeping them the same length. An empty coordinates element yields one
            // empty token, which parseCoordinate rejects with NumberFormatException.
            for(int i =0;i<lines.size();i++) {

                double[] coord = parseCoordinate(lines.get(i));
                localData.latitude.add(coord[0]);
                localData.longitude.add(coord[1]);
                localData.altitude.add(coord[2]);
            }

        }

        // Runs after the Placemark loop, so a LineString anywhere in the document replaces those
        // coordinates and sets type 2; again only the last LineString's points remain.
        for(Element table : doc.select("LineString").select("coordinates")) {

            List<String> lines = new ArrayList<>(Arrays.asList(table.text().toString().split(" ")));
            if(lines.size()>0){
                localData.type=2;
                localData.latitude=new ArrayList<>();
                localData.longitude=new ArrayList<>();
                localData.altitude=new ArrayList<>();

            }


            for(int i =0;i<lines.size();i++) {


                double[] coord = parseCoordinate(lines.get(i));
                localData.latitude.add(coord[0]);
                localData.longitude.add(coord[1]);
                localData.altitude.add(coord[2]);
            }
        }

        // Runs last, so a LinearRing takes precedence over both earlier loops and sets type 3.
        // Here every token is kept, without the closing-point test that parseKmlString and
        // readKmlFile apply.
        for(Element table : doc.select("LinearRing").select("coordinates")) {

            List<String> lines = new ArrayList<String>(Arrays.asList(table.text().split(" ")));
            if(lines.size()>0){
                localData.type=3;
                localData.latitude=new ArrayList<>();
                localData.longitude=new ArrayList<>();
                localData.altitude=new ArrayList<>();

            }

            for(int i =0;i<lines.size();i++) {

                double[] coord = parseCoordinate(lines.get(i));
                localData.latitude.add(coord[0]);
                localData.longitude.add(coord[1]);
                localData.altitude.add(coord[2]);
            }
        }

        // type reflects the last loop that found anything: 3 for a ring, otherwise 2 for a line
        // string, otherwise 1 for any other coordinates inside a Placemark.
        return localData;

    }

    /**
     * Parses KML already held in a string, using the same steps as readKmlFromUri after its
     * reading stage: SchemaData through parseLocalData, then the three coordinate loops in the
     * same precedence order. Its LinearRing loop differs by testing the last two tokens before
     * adding them.
     */
    public LocalDataType parseKmlString(String line){
        LocalDataType localData= new LocalDataType();

        Document doc = Jsoup.parse(line, "", Parser.xmlParser());



        Element elem = doc.select("LineString").select("coordinates").first();

        Elements data=doc.select("Placemark").select("SchemaData");

        String strData = data.html().toString();
        List<String> schemaData= Arrays.asList(strData.split("</SimpleData>"));

        localData =  parseLocalData(strData);
        // As in readKmlFromUri, each matching element replaces the lists, so only the last
        // coordinates element inside a Placemark survives this loop.
        for(Element table : doc.select("Placemark").select("coordinates")) {

            List<String> lines = new ArrayList<>(Arrays.asList(table.text().split(" ")));

            if(lines.size()>0){
                localData.type=1;
                localData.latitude=new ArrayList<>();
                localData.longitude=new ArrayList<>();
                localData.altitude=new ArrayList<>();

            }

            for(int i =0;i<lines.size();i++) {

                double[] coord = parseCoordinate(lines.get(i));
                localData.latitude.add(coord[0]);
                localData.longitude.add(coord[1]);
                localData.altitude.add(coord[2]);
            }

        }

        for(Element table : doc.select("LineString").select("coordinates")) {

            List<String> lines = new ArrayList<>(Arrays.asList(table.text().toString().split(" ")));
            if(lines.size()>0){
                localData.type=2;
                localData.latitude=new ArrayList<>();
                localData.longitude=new ArrayList<>();
                localData.altitude=new ArrayList<>();

            }


            for(int i =0;i<lines.size();i++) {


                double[] coord = parseCoordinate(lines.get(i));
                localData.latitude.add(coord[0]);
                localData.longitude.add(coord[1]);
                localData.altitude.add(coord[2]);
            }
        }

        // Runs last and takes precedence, setting type 3, with the closing-point test below
        // applied to the final two tokens.
        for(Element table : doc.select("LinearRing").select("coordinates")) {

            List<String> lines = new ArrayList<String>(Arrays.asList(table.text().split(" ")));
            if(lines.size()>0){
                localData.type=3;
                localData.latitude=new ArrayList<>();
                localData.longitude=new ArrayList<>();
                localData.altitude=new ArrayList<>();

            }

            for(int i =0;i<lines.size();i++) {

                // All tokens except the last two are added unconditionally. Each of the last two
                // is added only while the first stored latitude differs from the last stored one;
                // the comparison uses the last point already stored, not the token about to be
                // added. For latitudes 10, 11, 12, 10 the tests compare 10 with 11, then 10 with
                // 12, so all four points are kept.
                if(i<lines.size()-2){
                    double[] coord = parseCoordinate(lines.get(i));
                    localData.latitude.add(coord[0]);
                    localData.longitude.add(coord[1]);
                    localData.altitude.add(coord[2]);
                }else{
                    // The tolerance is 0.00001 degrees. For latitudes 5, 7, 5, 9, 5 the first
                    // three are stored, then both tests compare 5 with 5, so 9 and the final 5 are
                    // dropped and three points remain. latitude.get(0) is read here, so a ring of
                    // two or fewer tokens reaches this line with an empty list and throws
                    // IndexOutOfBoundsException.
                    if(Math.abs(localData.latitude.get(0)-localData.latitude.get(localData.latitude.size()-1))>0.00001){
                        double[] coord = parseCoordinate(lines.get(i));
                        localData.latitude.add(coord[0]);
                        localData.longitude.add(coord[1]);
                        localData.altitude.add(coord[2]);
                    }


                }

            }
        }

        return localData;

    }

    /**
     * Reads a KML file from local storage and parses it the same way as parseKmlString, including
     * its LinearRing closing-point test. A missing file, or one FileReader cannot open, yields a
     * fresh LocalDataType.
     */
    public LocalDataType readKmlFile(File file){
        // Asks the system media scanner to scan the file, using the context field. The scan runs
        // in the background with an empty callback, and the parsing below does not wait for it.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()},null, new MediaScannerConnection.OnScanCompletedListener() {

            @Override
            public void onScanCompleted(String path, Uri uri) {


            }

        });


        BufferedReader br=null;
        // br stays null when the file does not exist or opening throws FileNotFoundException; both
        // cases end at the early return below.
        if(file.exists()){
            Log.i(logTag,"readKMLJsoup: EXists");
            try {
                br = new BufferedReader(new FileReader(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        Log.i(logTag,"readKMLJsoup: "+br);
        LocalDataType localData=new LocalDataType();

        if(br==null){
            return localData;
        }

        String line = "";

        try {
            // Joins lines the same way as readKmlFromUri, adding a trailing space to each and
            // stopping when ready() reports false; no size limit applies to files.
            while(br.ready()){
                line = line + br.readLine()+" ";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        closeQuietly(br);

        Log.i(logTag,"readKMLJsoup: 20");

        Document doc = Jsoup.parse(line, "", Parser.xmlParser());



        Element elem = doc.select("LineString").select("coordinates").first();

        Elements data=doc.select("Placemark").select("SchemaData");

        String strData = data.html().toString();
        List<String> schemaData= Arrays.asList(strData.split("</SimpleData>"));

        // The SchemaData text goes through parseLocalData before the geometry loops. Those loops
        // only overwrite type and the coordinate lists, so the attribute fields survive.
        localData =  parseLocalData(strData);
        for(Element table : doc.select("Placemark").select("coordinates")) {

            List<String> lines = new ArrayList<>(Arrays.asList(table.text().split(" ")));

            if(lines.size()>0){
                localData.type=1;
                localData.latitude=new ArrayList<>();
                localData.longitude=new ArrayList<>();
                localData.altitude=new ArrayList<>();

            }

            for(int i =0;i<lines.size();i++) {

                double[] coord = parseCoordinate(lines.get(i));
                localData.latitude.add(coord[0]);
                localData.longitude.add(coord[1]);
                localData.altitude.add(coord[2]);
            }

        }

        for(Element table : doc.select("LineString").select("coordinates")) {

            List<String> lines = new ArrayList<>(Arrays.asList(table.text().toString().split(" ")));
            if(lines.size()>0){
                localData.type=2;
                localData.latitude=new ArrayList<>();
                localData.longitude=new ArrayList<>();
                localData.altitude=new ArrayList<>();

            }


            for(int i =0;i<lines.size();i++) {


                double[] coord = parseCoordinate(lines.get(i));
                localData.latitude.add(coord[0]);
                localData.longitude.add(coord[1]);
                localData.altitude.add(coord[2]);
            }
        }

        for(Element table : doc.select("LinearRing").select("coordinates")) {

            List<String> lines = new ArrayList<String>(Arrays.asList(table.text().split(" ")));
            if(lines.size()>0){
                localData.type=3;
                localData.latitude=new ArrayList<>();
                localData.longitude=new ArrayList<>();
                localData.altitude=new ArrayList<>();

            }

            for(int i =0;i<lines.size();i++) {

                // Same rule as parseKmlString: all tokens except the last two are always added,
                // and each of those two only while the first and last stored latitudes differ by
                // more than 0.00001.
                if(i<lines.size()-2){
                    double[] coord = parseCoordinate(lines.get(i));
                    localData.latitude.add(coord[0]);
                    localData.longitude.add(coord[1]);
                    localData.altitude.add(coord[2]);
                }else{
                    if(Math.abs(localData.latitude.get(0)-localData.latitude.get(localData.latitude.size()-1))>0.00001){
                        double[] coord = parseCoordinate(lines.get(i));
                        localData.latitude.add(coord[0]);
                        localData.longitude.add(coord[1]);
                        localData.altitude.add(coord[2]);
                    }


                }

            }
        }


        return localData;

    }

    /**
     * Builds a Google Places Nearby Search request centred on lat,longt, with the given radius and
     * place type; type is appended exactly as given. radius prints as a double, so 1500 becomes
     * 'radius=1500.0'. The builder itself is returned, so callers call toString() to get the URL.
     */
    public  StringBuilder getNearbySearchUrl(double lat,double longt,String type, double raduis){



        // Like getDirectionsUrl, this overwrites the shared settings.userProvince with
        // ApiKeys.keyPart1 and reads it back as the key parameter.
        settings.userProvince= ApiKeys.keyPart1;

        StringBuilder googlePlacesUrl =
                new StringBuilder("https://maps.googleapis.com/maps/api/place/nearbysearch/json?");
        googlePlacesUrl.append("location=" + lat + "," + longt);
        googlePlacesUrl.append("&radius=" + raduis);
        googlePlacesUrl.append("&type=" + type);
        googlePlacesUrl.append("&sensor=true");
        googlePlacesUrl.append("&key=" + settings.userProvince);

        return googlePlacesUrl;

    }

    /**
     * Builds a Google Places Find Place request that matches free text and asks for
     * formatted_address, name and geometry in the response. addressQuery is appended exactly as
     * given, and encodeSpaces is not applied to this builder.
     */
    public  StringBuilder getFindPlaceUrl(String addressQuery){

        settings.userProvince= ApiKeys.keyPart1;


        StringBuilder googlePlacesUrl =
                new StringBuilder("https://maps.googleapis.com/maps/api/place/findplacefromtext/json?");

        googlePlacesUrl.append("input="+addressQuery);
        googlePlacesUrl.append("&inputtype=textquery");
        googlePlacesUrl.append("&fields=formatted_address,name,geometry");
        googlePlacesUrl.append("&key=" + settings.userProvince);


        return googlePlacesUrl;
    }

    /**
     * Turns one KML tuple 'longitude,latitude[,altitude]' into an array ordered latitude,
     * longitude, altitude, swapping the first two. '-0.12,51.5,35' gives [51.5, -0.12, 35.0] and
     * '-0.12,51.5' gives altitude 0. A single part throws IndexOutOfBoundsException, non-numeric
     * text throws NumberFormatException, and parts after the third are ignored.
     */
    public double[] parseCoordinate(String line ){

        List<String>coodinates=new ArrayList<>(Arrays.asList(line.split(",")));
        double[] coord=new double[3];
        coord[1]=Double.parseDouble(coodinates.get(0));    //Longitude
        coord[0]=Double.parseDouble(coodinates.get(1));     //Latitude
        if(coodinates.size()==2){
            coord[2]=0;
        }else{
            coord[2]=Double.parseDouble(coodinates.get(2));    //Altitude
        }


        return coord;
    }

    /**
     * Renders one record as a complete KML document. It holds a 19-field Schema with id testspan2
     * and a Folder named after the joined address lines. Inside is one Placemark with a
     * category-coloured Style, the record's fields as SimpleData, and a Polygon whose outer ring
     * comes from the latitude and longitude lists. The field names match those parseLocalData
     * searches for, and the ring is a LinearRing, so the readers classify this output as type 3.
     */
    public StringBuilder toKmlWithSchemaAndStyle(LocalDataType local){
        StringBuilder kmlString=new StringBuilder();
        kmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
        kmlString.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\" xmlns:xal=\"urn:oasis:names:tc:ciq:xsdschema:xAL:2.0\">\n");
        kmlString.append("\t<Document>\n");
        kmlString.append("\t\t<Schema name=\"PaM Output\" id=\"testspan2\">\n");
        kmlString.append("\t\t<SimpleField name=\"Name\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Type\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Approved\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_1\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_2\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_3\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_4\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Owner\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Value\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Created_On\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Created_By\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Approved_On\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Approved_By\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Last_Modified_On\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Last_Modified_By\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Make_Public\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Building_Height\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Comments\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Occupants\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t</Schema>\n");
        // Null address parts print as the text 'null' through string concatenation; parts 'A',
        // 'B', '', '' give 'A, B, , '.
        String addressLines=local.address_1+", "+local.address_2+", "+local.address_3+", "+local.address_4;
        // The address text appears as the Folder name and again, on the next line, as a second
        // name element inside the same Folder.
        kmlString.append("\t\t<Folder><name>"+addressLines+"</name>");
        kmlString.append("\t\t<name>"+addressLines+"</name>\n");
        kmlString.append("\t\t\t<visibility>1</visibility>\n");
        kmlString.append("\t\t\t<description>\n");
        kmlString.append("\t\t\t\tAddress: "+addressLines+"\n");
        kmlString.append("\t\t\t</description>\n");
        kmlString.append("\t\t\t<Placemark>\n");
        CategoryColors cat=new CategoryColors();
        // The colour comes from CategoryColors.categoryColorHex for the record's objectType and is
        // used for both the outline and the fill.
        String color=cat.categoryColorHex(local.objectType);
        kmlString.append("<Style><LineStyle><color>"+color+"</color></LineStyle><PolyStyle><color>"+color+"</color><colorMode>normal</colorMode><fill>1</fill></PolyStyle></Style>");
        kmlString.append("<ExtendedData><SchemaData schemaUrl=\"#testspan2\">\n");
        kmlString.append("<SimpleData name=\"Name\">"+local.name+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Type\">"+local.objectType+"</SimpleData>\n");
        // Booleans are written as 1 or 0, the form parseLocalData turns back into true or false
        // with its nonzero test.
        kmlString.append("<SimpleData name=\"Approved\">"+String.valueOf(local.approved?1:0)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_1\">"+local.address_1+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_2\">"+local.address_2+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_3\">"+local.address_3+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_4\">"+local.address_4+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Owner\">"+local.owner+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Value\">"+String.valueOf(local.value)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Created_On\">"+local.createdOn+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Created_By\">"+local.createdBy+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Approved_On\">"+local.approvedOn+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Approved_By\">"+local.approvedBy+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Last_Modified_On\">"+local.lastModified+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Last_Modified_By\">"+local.lastModifiedBy+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Make_Public\">"+String.valueOf(local.makePublic?1:0)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Building_Height\">"+String.valueOf(local.buildingHeight)+"</SimpleData>\n");
        // reason is written under the Comments name, matching where parseLocalData reads it.
        kmlString.append("<SimpleData name=\"Comments\">"+local.reason+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Occupants\">"+String.valueOf(local.numbeOfOccupants)+"</SimpleData>\n");
        kmlString.append("</SchemaData></ExtendedData>\n");
        kmlString.append("\t\t\t\t <Polygon>\n");
        kmlString.append("\t\t\t\t\t <tessellate>1</tessellate>\n");
        kmlString.append("\t\t\t\t<outerBoundaryIs>\n");
        kmlString.append("\t\t\t\t\t<LinearRing>\n");
        kmlString.append("\t\t\t\t\t\t<coordinates>\n");
        // Writes one 'longitude,latitude,0' line per stored point, counting by latitude's size, so
        // longitude must hold at least as many entries; stored altitudes are not written.
        // Element.text() later collapses these line breaks into spaces, which is how the readers
        // split the tuples.
        for(int i=0;i<local.latitude.size();i++) {
            kmlString.append(local.longitude.get(i).toString()+","+local.latitude.get(i).toString()+",0\n");
        }
        kmlString.append("\t\t\t\t\t\t</coordinates>\n");
        kmlString.append("\t\t\t\t\t</LinearRing>\n");
        kmlString.append("\t\t\t\t        </outerBoundaryIs>\n");
        kmlString.append("\t\t\t\t    </Polygon>\n");
        kmlString.append("\t\t\t</Placemark>\n");
        kmlString.append("\t\t\t</Folder>");
        kmlString.append("\t</Document>\n");
        kmlString.append("</kml>\n");

        return kmlString;
    }

    /**
     * Writes only geometry and colour: a Folder named after the address lines holding one
     * Placemark with the category Style and the Polygon ring. There is no Schema, description or
     * ExtendedData, so when this output is read back parseLocalData finds none of its markers and
     * the attribute fields stay unset.
     */
    public StringBuilder toKmlFolderPolygon(LocalDataType local){
        StringBuilder kmlString=new StringBuilder();

        kmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
        kmlString.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\" xmlns:xal=\"urn:oasis:names:tc:ciq:xsdschema:xAL:2.0\">\n");
        kmlString.append("\t<Document>\n");
        String addressLines=local.address_1+", "+local.address_2+", "+local.address_3+", "+local.address_4;
        // Unlike toKmlWithSchemaAndStyle, the Folder carries a single name element.
        kmlString.append("\t\t<Folder><name>"+addressLines+"</name>");
        kmlString.append("\t\t\t<visibility>1</visibility>\n");
        kmlString.append("\t\t\t<Placemark>\n");
        CategoryColors cat=new CategoryColors();
        String color=cat.categoryColorHex(local.objectType);
        kmlString.append("<Style><LineStyle><color>"+color+"</color></LineStyle><PolyStyle><color>"+color+"</color><colorMode>normal</colorMode><fill>1</fill></PolyStyle></Style>");
        kmlString.append("\t\t\t\t <Polygon>\n");
        kmlString.append("\t\t\t\t\t <tessellate>1</tessellate>\n");
        kmlString.append("\t\t\t\t<outerBoundaryIs>\n");
        kmlString.append("\t\t\t\t\t<LinearRing>\n");
        kmlString.append("\t\t\t\t\t\t<coordinates>\n");
        for(int i=0;i<local.latitude.size();i++) {
            kmlString.append(local.longitude.get(i).toString()+","+local.latitude.get(i).toString()+",0\n");
        }
        kmlString.append("\t\t\t\t\t\t</coordinates>\n");
        kmlString.append("\t\t\t\t\t</LinearRing>\n");
        kmlString.append("\t\t\t\t        </outerBoundaryIs>\n");
        kmlString.append("\t\t\t\t    </Polygon>\n");
        kmlString.append("\t\t\t</Placemark>\n");
        kmlString.append("\t\t\t</Folder>");
        kmlString.append("\t</Document>\n");
        kmlString.append("</kml>\n");

        return kmlString;
    }

    /**
     * Writes the Schema, description and SimpleData the same way as toKmlWithSchemaAndStyle, but
     * with no Folder. The geometry is an open LineString with a fixed style instead of a
     * category-coloured Polygon, so reading it back gives type 2.
     */
    public StringBuilder toKmlRedLineString(LocalDataType local){
        StringBuilder kmlString=new StringBuilder();

        kmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
        kmlString.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\" xmlns:xal=\"urn:oasis:names:tc:ciq:xsdschema:xAL:2.0\">\n");
        kmlString.append("\t<Document>\n");
        kmlString.append("\t\t<Schema name=\"PaM Output\" id=\"testspan2\">\n");
        kmlString.append("\t\t<SimpleField name=\"Name\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Type\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Approved\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_1\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_2\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_3\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_4\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Owner\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Value\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Created_On\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Created_By\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Approved_On\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Approved_By\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Last_Modified_On\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Last_Modified_By\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Make_Public\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Building_Height\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Comments\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Occupants\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t</Schema>\n");
        String addressLines=local.address_1+", "+local.address_2+", "+local.address_3+", "+local.address_4;
        // name, visibility and description sit directly under Document here, since no Folder is
        // opened.
        kmlString.append("\t\t<name>"+addressLines+"</name>\n");
        kmlString.append("\t\t\t<visibility>1</visibility>\n");
        kmlString.append("\t\t\t<description>\n");
        kmlString.append("\t\t\t\tAddress: "+addressLines+"\n");
        kmlString.append("\t\t\t</description>\n");
        kmlString.append("\t\t\t<Placemark>\n");
        // The colour ffff0000 is fixed for both line and fill whatever objectType holds, and the
        // line width is 4.
        kmlString.append("<Style><LineStyle><color>"+"ffff0000"+"</color><width>4</width></LineStyle><PolyStyle><color>"+"ffff0000"+"</color><colorMode>normal</colorMode><fill>1</fill></PolyStyle></Style>\n");
        kmlString.append("<ExtendedData><SchemaData schemaUrl=\"#testspan2\">\n");
        kmlString.append("<SimpleData name=\"Name\">"+local.name+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Type\">"+local.objectType+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Approved\">"+String.valueOf(local.approved?1:0)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_1\">"+local.address_1+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_2\">"+local.address_2+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_3\">"+local.address_3+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_4\">"+local.address_4+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Owner\">"+local.owner+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Value\">"+String.valueOf(local.value)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Created_On\">"+local.createdOn+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Created_By\">"+local.createdBy+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Approved_On\">"+local.approvedOn+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Approved_By\">"+local.approvedBy+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Last_Modified_On\">"+local.lastModified+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Last_Modified_By\">"+local.lastModifiedBy+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Make_Public\">"+String.valueOf(local.makePublic?1:0)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Building_Height\">"+String.valueOf(local.buildingHeight)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Comments\">"+local.reason+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Occupants\">"+String.valueOf(local.numbeOfOccupants)+"</SimpleData>\n");
        kmlString.append("</SchemaData></ExtendedData>\n");
        kmlString.append("\t\t\t\t\t<LineString>\n");

        // extrude and relativeToGround act on the written altitudes, but every tuple below carries
        // altitude 0, so the line is drawn at ground level.
        kmlString.append("\t\t\t\t\t\t<extrude>1</extrude>\n");
        kmlString.append("\t\t\t\t\t\t<tessellate>1</tessellate>\n");
        kmlString.append("\t\t\t\t\t\t<altitudeMode>relativeToGround</altitudeMode>\n");


        kmlString.append("\t\t\t\t\t\t<coordinates>\n");
        for(int i=0;i<local.latitude.size();i++) {
            kmlString.append(local.longitude.get(i).toString()+","+local.latitude.get(i).toString()+",0\n");
        }
        kmlString.append("\t\t\t\t\t\t</coordinates>\n");
        kmlString.append("\t\t\t\t\t</LineString>\n");

        kmlString.append("\t\t\t</Placemark>\n");

        kmlString.append("\t</Document>\n");
        kmlString.append("</kml>\n");

        return kmlString;
    }

    /**
     * Builds a minimal document with one styled LineString Placemark and no Schema, names,
     * description or ExtendedData. Only the latitude and longitude lists are read from local, and
     * reading the output back gives geometry with no attribute fields set.
     */
    public StringBuilder toKmlLineStringOnly(LocalDataType local){
        StringBuilder kmlString=new StringBuilder();

        kmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
        kmlString.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\" xmlns:xal=\"urn:oasis:names:tc:ciq:xsdschema:xAL:2.0\">\n");
        kmlString.append("\t<Document>\n");

        // visibility sits directly under Document, before the Placemark.
        kmlString.append("\t\t\t<visibility>1</visibility>\n");

        kmlString.append("\t\t\t<Placemark>\n");
        kmlString.append("<Style><LineStyle><color>"+"ffff0000"+"</color><width>4</width></LineStyle><PolyStyle><color>"+"ffff0000"+"</color><colorMode>normal</colorMode><fill>1</fill></PolyStyle></Style>\n");

        kmlString.append("\t\t\t\t\t<LineString>\n");

        kmlString.append("\t\t\t\t\t\t<extrude>1</extrude>\n");
        kmlString.append("\t\t\t\t\t\t<tessellate>1</tessellate>\n");
        kmlString.append("\t\t\t\t\t\t<altitudeMode>relativeToGround</altitudeMode>\n");


        kmlString.append("\t\t\t\t\t\t<coordinates>\n");
        for(int i=0;i<local.latitude.size();i++) {
            kmlString.append(local.longitude.get(i).toString()+","+local.latitude.get(i).toString()+",0\n");
        }
        kmlString.append("\t\t\t\t\t\t</coordinates>\n");
        kmlString.append("\t\t\t\t\t</LineString>\n");

        kmlString.append("\t\t\t</Placemark>\n");

        kmlString.append("\t</Document>\n");
        kmlString.append("</kml>\n");

        return kmlString;
    }

    /**
     * Writes the record as a single Point placemark with icon styling: the 19-field Schema, six
     * Style definitions keyed by category, a Folder with the address name, a StyleMap and the
     * description. The Placemark's styleUrl is picked from objectType, followed by its SimpleData
     * and the first stored point. Read back, the Point's coordinates match only the Placemark
     * loop, giving type 1 with one point and altitude 0.
     */
    public StringBuilder toKmlStylesAndPlacemark(LocalDataType local){
        StringBuilder kmlString=new StringBuilder();

        kmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
        kmlString.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\" xmlns:xal=\"urn:oasis:names:tc:ciq:xsdschema:xAL:2.0\">\n");
        kmlString.append("<Document>");

        kmlString.append("\t\t<Schema name=\"PaM Output\" id=\"testspan2\">\n");
        kmlString.append("\t\t<SimpleField name=\"Name\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Type\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Approved\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_1\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_2\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_3\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_4\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Owner\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Value\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Created_On\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Created_By\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Approved_On\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Approved_By\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Last_Modified_On\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Last_Modified_By\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Make_Public\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Building_Height\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Comments\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Occupants\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t</Schema>\n");
// Create styles
        kmlString.append("<Style id=\"bar_restaurant\">\n");
        // Each Style pairs an IconStyle scaled to 1.1 with a ListStyle item icon shown in the
        // feature list.
        kmlString.append("\t\t<IconStyle>\n");
        kmlString.append("\t\t\t<scale>1.1</scale>\n");
        kmlString.append("\t\t<Icon>\n");
        kmlString.append("\t\t<href>http://maps.google.com/mapfiles/kml/paddle/grn-stars.png</href>\n");
        kmlString.append("\t\t</Icon>\n");
        // hotSpot sets which pixel of the icon image, here x 32 and y 1, is placed on the
        // coordinate.
        kmlString.append("\t\t\t          <hotSpot x=\"32\" y=\"1\" xunits=\"pixels\" yunits=\"pixels\"/>\n");
        kmlString.append("\t\t    </IconStyle>\n");
        kmlString.append("\t    <ListStyle>\n");
        kmlString.append("\t           <ItemIcon>\n");
        kmlString.append("\t  <href>http://maps.google.com/mapfiles/kml/paddle/grn-stars-lv.png</href>\n");
        kmlString.append("\t  </ItemIcon>\n");
        kmlString.append("\t  </ListStyle>\n");
        kmlString.append("\t</Style>\n");

        // residential and school use the same icon image, so the two categories look alike on the
        // map.
        kmlString.append("<Style id=\"residential\">\n");
        kmlString.append("\t\t<IconStyle>\n");
        kmlString.append("\t\t\t<scale>1.1</scale>\n");
        kmlString.append("\t\t<Icon>\n");
        kmlString.append("\t\t<href>http://maps.google.com/mapfiles/ms/icons/blue-dot.png</href>\n");
        kmlString.append("\t\t</Icon>\n");
        kmlString.append("\t\t\t          <hotSpot x=\"32\" y=\"1\" xunits=\"pixels\" yunits=\"pixels\"/>\n");
        kmlString.append("\t\t    </IconStyle>\n");
        kmlString.append("\t    <ListStyle>\n");
        kmlString.append("\t           <ItemIcon>\n");
        kmlString.append("\t  <href>http://maps.google.com/mapfiles/ms/icons/blue-dot.png</href>\n");
        kmlString.append("\t  </ItemIcon>\n");
        kmlString.append("\t  </ListStyle>\n");
        kmlString.append("\t</Style>\n");


        // The hospital style is the one chosen first when objectType contains Hospital, ahead of
        // every other category.
        kmlString.append("<Style id=\"hospital\">\n");
        kmlString.append("\t\t<IconStyle>\n");
        kmlString.append("\t\t\t<scale>1.1</scale>\n");
        kmlString.append("\t\t<Icon>\n");
        kmlString.append("\t\t<href>http://maps.google.com/mapfiles/ms/icons/purple-dot.png</href>\n");
        kmlString.append("\t\t</Icon>\n");
        kmlString.append("\t\t\t          <hotSpot x=\"32\" y=\"1\" xunits=\"pixels\" yunits=\"pixels\"/>\n");
        kmlString.append("\t\t    </IconStyle>\n");
        kmlString.append("\t    <ListStyle>\n");
        kmlString.append("\t           <ItemIcon>\n");
        kmlString.append("\t  <href>http://maps.google.com/mapfiles/ms/icons/purple-dot.png</href>\n");
        kmlString.append("\t  </ItemIcon>\n");
        kmlString.append("\t  </ListStyle>\n");
        kmlString.append("\t</Style>\n");



        kmlString.append("<Style id=\"police\">\n");
        kmlString.append("\t\t<IconStyle>\n");
        kmlString.append("\t\t\t<scale>1.1</scale>\n");
        kmlString.append("\t\t<Icon>\n");
        kmlString.append("\t\t<href>http://maps.google.com/mapfiles/ms/icons/orange-dot.png</href>\n");
        kmlString.append("\t\t</Icon>\n");
        kmlString.append("\t\t\t          <hotSpot x=\"32\" y=\"1\" xunits=\"pixels\" yunits=\"pixels\"/>\n");
        kmlString.append("\t\t    </IconStyle>\n");
        kmlString.append("\t    <ListStyle>\n");
        kmlString.append("\t           <ItemIcon>\n");
        kmlString.append("\t  <href>http://maps.google.com/mapfiles/ms/icons/orange-dot.png</href>\n");
        kmlString.append("\t  </ItemIcon>\n");
        kmlString.append("\t  </ListStyle>\n");
        kmlString.append("\t</Style>\n");

        kmlString.append("<Style id=\"school\">\n");
        kmlString.append("\t\t<IconStyle>\n");
        kmlString.append("\t\t\t<scale>1.1</scale>\n");
        kmlString.append("\t\t<Icon>\n");
        kmlString.append("\t\t<href>http://maps.google.com/mapfiles/ms/icons/blue-dot.png</href>\n");
        kmlString.append("\t\t</Icon>\n");
        kmlString.append("\t\t\t          <hotSpot x=\"32\" y=\"1\" xunits=\"pixels\" yunits=\"pixels\"/>\n");
        kmlString.append("\t\t    </IconStyle>\n");
        kmlString.append("\t    <ListStyle>\n");
        kmlString.append("\t           <ItemIcon>\n");
        kmlString.append("\t  <href>http://maps.google.com/mapfiles/ms/icons/blue-dot.png</href>\n");
        kmlString.append("\t  </ItemIcon>\n");
        kmlString.append("\t  </ListStyle>\n");
        kmlString.append("\t</Style>\n");

        // unknown is the fallback style chosen when objectType matches none of the categories
        // tested below.
        kmlString.append("\t\t<Style id=\"unknown\">\n");
        kmlString.append("\t\t\t\t<IconStyle>\n");
        kmlString.append("\t\t\t\t\t<scale>1.1</scale>\n");
        kmlString.append("\t\t\t\t<Icon>\n");
        kmlString.append("\t\t\t\t<href>http://maps.google.com/mapfiles/kml/paddle/red-stars.png</href>\n");
        kmlString.append("\t\t\t\t</Icon>\n");
        kmlString.append("\t\t\t\t\t          <hotSpot x=\"32\" y=\"1\" xunits=\"pixels\" yunits=\"pixels\"/>\n");
        kmlString.append("\t\t\t\t    </IconStyle>\n");
        kmlString.append("\t\t\t    <ListStyle>\n");
        kmlString.append("\t\t\t           <ItemIcon>\n");
        kmlString.append("\t\t\t  <href>http://maps.google.com/mapfiles/kml/paddle/red-stars-lv.png</href>\n");
        kmlString.append("\t\t\t  </ItemIcon>\n");
        kmlString.append("\t\t\t  </ListStyle>\n");
        kmlString.append("\t\t\t</Style>\n");

        // As in the other writers, null address parts appear as the text 'null' in the Folder
        // name, the second name element and the description.
        String addressLines=local.address_1+", "+local.address_2+", "+local.address_3+", "+local.address_4;
        kmlString.append("\t\t\t<Folder><name>"+addressLines+"</name>\n");
        kmlString.append("\t\t\t<name>"+addressLines+"</name>\n");
        kmlString.append("\t\t\t<StyleMap id=\"m_ylw-pushpin\">\n");
        kmlString.append("\t\t\t<Pair>\n");
        kmlString.append("\t\t\t<key>normal</key>\n");
        kmlString.append("\t\t\t</Pair>\n");
        kmlString.append("\t\t\t<Pair>\n");
        kmlString.append("\t\t\t<key>highlight</key>\n");
        kmlString.append("\t\t\t</Pair>\n");
        kmlString.append("\t\t\t</StyleMap>\n");
        kmlString.append("\t\t\t<visibility>1</visibility>\n");
        kmlString.append("\t\t\t<description>\n");
        kmlString.append("\t\t\tAddress:"+addressLines+"\n");
        kmlString.append("\t\t\t</description>\n");
        kmlString.append("<Placemark>\n");

        // Categories are matched by substring in this order and the first hit wins, so 'Hospital
        // and School' gets #hospital, and 'Business' shares the bar_restaurant icon. objectType
        // must not be null, since contains is called on it.
        if(local.objectType.contains("Hospital")){
            kmlString.append("\t\t\t<styleUrl>#hospital</styleUrl>\n");
        }else if(local.objectType.contains("Bar/Restaurant")||local.objectType.contains("Business")){
            kmlString.append("\t\t\t<styleUrl>#bar_restaurant</styleUrl>\n");
        }else if(local.objectType.contains("Residential")){
            kmlString.append("\t\t\t<styleUrl>#residential</styleUrl>\n");
        }else if(local.objectType.contains("School")){
            kmlString.append("\t\t\t<styleUrl>#school</styleUrl>\n");
        }else if(local.objectType.contains("Police Station")){
            kmlString.append("\t\t\t<styleUrl>#police</styleUrl>\n");
        }else if(local.objectType.contains("National")){
            kmlString.append("\t\t\t<styleUrl>#national_park</styleUrl>\n");
        }else{
            kmlString.append("\t\t\t<styleUrl>#unknown</styleUrl>\n");
        }

        kmlString.append("<ExtendedData><SchemaData schemaUrl=\"#testspan2\">\n");
        kmlString.append("<SimpleData name=\"Name\">"+local.name+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Type\">"+local.objectType+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Approved\">"+String.valueOf(local.approved?1:0)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_1\">"+local.address_1+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_2\">"+local.address_2+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_3\">"+local.address_3+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_4\">"+local.address_4+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Owner\">"+local.owner+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Value\">"+String.valueOf(local.value)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Created_On\">"+local.createdOn+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Created_By\">"+local.createdBy+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Approved_On\">"+local.approvedOn+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Approved_By\">"+local.approvedBy+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Last_Modified_On\">"+local.lastModified+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Last_Modified_By\">"+local.lastModifiedBy+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Make_Public\">"+String.valueOf(local.makePublic?1:0)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Building_Height\">"+String.valueOf(local.buildingHeight)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Comments\">"+local.reason+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Occupants\">"+String.valueOf(local.numbeOfOccupants)+"</SimpleData>\n");
        kmlString.append("</SchemaData></ExtendedData>\n");
        kmlString.append("<Point>\n");
        kmlString.append("<coordinates>\n");
        // Only the first stored point is written, as 'longitude,latitude' without altitude; an
        // empty latitude or longitude list throws IndexOutOfBoundsException here.
        kmlString.append(String.valueOf(local.longitude.get(0))+","+String.valueOf(local.latitude.get(0))+"\n");
        kmlString.append("</coordinates>\n");
        kmlString.append("</Point>\n");
        kmlString.append("</Placemark>\n");
        kmlString.append("</Folder>\n");
        kmlString.append("</Document>\n");
        kmlString.append("</kml>\n");


        return kmlString;
    }

    /**
     * Produces the same Schema, Folder, StyleMap, description, SimpleData and Point as
     * toKmlStylesAndPlacemark, with the same styleUrl choice, but defines only the residential
     * Style in the document.
     */
    public StringBuilder toKmlStylesNoSchema(LocalDataType local){
        StringBuilder kmlString=new StringBuilder();

        kmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
        kmlString.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\" xmlns:xal=\"urn:oasis:names:tc:ciq:xsdschema:xAL:2.0\">\n");
        kmlString.append("<Document>");

        kmlString.append("\t\t<Schema name=\"PaM Output\" id=\"testspan2\">\n");
        kmlString.append("\t\t<SimpleField name=\"Name\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Type\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Approved\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_1\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_2\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_3\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Address_4\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Owner\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Value\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Created_On\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Created_By\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Approved_On\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Approved_By\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Last_Modified_On\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Last_Modified_By\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Make_Public\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Building_Height\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Comments\" type=\"string\"></SimpleField>\n");
        kmlString.append("\t\t<SimpleField name=\"Occupants\" type=\"int\"></SimpleField>\n");
        kmlString.append("\t\t</Schema>\n");

        // The single Style definition; its id matches the styleUrl written when objectType
        // contains Residential and none of the earlier categories.
        kmlString.append("<Style id=\"residential\">\n");
        kmlString.append("\t\t<IconStyle>\n");
        kmlString.append("\t\t\t<scale>1.1</scale>\n");
        kmlString.append("\t\t<Icon>\n");
        kmlString.append("\t\t<href>http://maps.google.com/mapfiles/ms/icons/blue-dot.png</href>\n");
        kmlString.append("\t\t</Icon>\n");
        kmlString.append("\t\t\t          <hotSpot x=\"32\" y=\"1\" xunits=\"pixels\" yunits=\"pixels\"/>\n");
        kmlString.append("\t\t    </IconStyle>\n");
        kmlString.append("\t    <ListStyle>\n");
        kmlString.append("\t           <ItemIcon>\n");
        kmlString.append("\t  <href>http://maps.google.com/mapfiles/ms/icons/blue-dot.png</href>\n");
        kmlString.append("\t  </ItemIcon>\n");
        kmlString.append("\t  </ListStyle>\n");
        kmlString.append("\t</Style>\n");


        String addressLines=local.address_1+", "+local.address_2+", "+local.address_3+", "+local.address_4;
        kmlString.append("\t\t\t<Folder><name>"+addressLines+"</name>\n");
        kmlString.append("\t\t\t<name>"+addressLines+"</name>\n");
        kmlString.append("\t\t\t<StyleMap id=\"m_ylw-pushpin\">\n");
        kmlString.append("\t\t\t<Pair>\n");
        kmlString.append("\t\t\t<key>normal</key>\n");
        kmlString.append("\t\t\t</Pair>\n");
        kmlString.append("\t\t\t<Pair>\n");
        kmlString.append("\t\t\t<key>highlight</key>\n");
        kmlString.append("\t\t\t</Pair>\n");
        kmlString.append("\t\t\t</StyleMap>\n");
        kmlString.append("\t\t\t<visibility>1</visibility>\n");
        kmlString.append("\t\t\t<description>\n");
        kmlString.append("\t\t\tAddress:"+addressLines+"\n");
        kmlString.append("\t\t\t</description>\n");
        kmlString.append("<Placemark>\n");

        // Same first-match order as toKmlStylesAndPlacemark: Hospital, then Bar/Restaurant or
        // Business, Residential, School, Police Station and National, and otherwise unknown.
        if(local.objectType.contains("Hospital")){
            kmlString.append("\t\t\t<styleUrl>#hospital</styleUrl>\n");
        }else if(local.objectType.contains("Bar/Restaurant")||local.objectType.contains("Business")){
            kmlString.append("\t\t\t<styleUrl>#bar_restaurant</styleUrl>\n");
        }else if(local.objectType.contains("Residential")){
            kmlString.append("\t\t\t<styleUrl>#residential</styleUrl>\n");
        }else if(local.objectType.contains("School")){
            kmlString.append("\t\t\t<styleUrl>#school</styleUrl>\n");
        }else if(local.objectType.contains("Police Station")){
            kmlString.append("\t\t\t<styleUrl>#police</styleUrl>\n");
        }else if(local.objectType.contains("National")){
            kmlString.append("\t\t\t<styleUrl>#national_park</styleUrl>\n");
        }else{
            kmlString.append("\t\t\t<styleUrl>#unknown</styleUrl>\n");
        }

        kmlString.append("<ExtendedData><SchemaData schemaUrl=\"#testspan2\">\n");
        kmlString.append("<SimpleData name=\"Name\">"+local.name+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Type\">"+local.objectType+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Approved\">"+String.valueOf(local.approved?1:0)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_1\">"+local.address_1+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_2\">"+local.address_2+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_3\">"+local.address_3+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Address_4\">"+local.address_4+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Owner\">"+local.owner+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Value\">"+String.valueOf(local.value)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Created_On\">"+local.createdOn+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Created_By\">"+local.createdBy+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Approved_On\">"+local.approvedOn+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Approved_By\">"+local.approvedBy+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Last_Modified_On\">"+local.lastModified+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Last_Modified_By\">"+local.lastModifiedBy+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Make_Public\">"+String.valueOf(local.makePublic?1:0)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Building_Height\">"+String.valueOf(local.buildingHeight)+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Comments\">"+local.reason+"</SimpleData>\n");
        kmlString.append("<SimpleData name=\"Occupants\">"+String.valueOf(local.numbeOfOccupants)+"</SimpleData>\n");
        kmlString.append("</SchemaData></ExtendedData>\n");
        kmlString.append("<Point>\n");
        kmlString.append("<coordinates>\n");
        // As in toKmlStylesAndPlacemark, only index 0 of the coordinate lists is used, so at least
        // one point must be stored.
        kmlString.append(String.valueOf(local.longitude.get(0))+","+String.valueOf(local.latitude.get(0))+"\n");
        kmlString.append("</coordinates>\n");
        kmlString.append("</Point>\n");
        kmlString.append("</Placemark>\n");
        kmlString.append("</Folder>\n");
        kmlString.append("</Document>\n");
        kmlString.append("</kml>\n");


        return kmlString;
    }

}
