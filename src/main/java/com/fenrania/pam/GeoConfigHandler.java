/*
 * Persists a country's district configuration as one JSON file, geometries.json in a PaM folder
 * under the public Downloads directory. loadOrCreateDefinition is the entry point. It asks the
 * media scanner to index the file, then either builds a default with DistrictStructure and saves
 * it, or reads the file back through loadDefinition. Names, centres and geometries are stored as
 * three parallel strings joined with semicolons. saveDefinition and loadDefinition must therefore
 * agree on order and separator, and no entry may itself contain a semicolon.
 */
package com.fenrania.pam;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoConfigHandler {
    /**
     * Assigned only by loadOrCreateDefinition; the other methods build their own local path.
     */
    private File directory = null;
    String logTag = "GeoConfigHandler";

    /**
     * Fills and returns the passed definition, appending to its lists, so a definition that
     * already holds entries gains duplicates. On a read failure it is returned untouched; on a
     * JSON error it keeps whatever was set before the failing key.
     */
    public DistrictStructureDefinition loadDefinition(Context context, DistrictStructureDefinition definition){
        File SDCardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File directory = new File(SDCardRoot+"/PaM");


        File file = new File(directory+"/"+"geometries.json");
        Uri uri = Uri.fromFile(file);
        String json = null;
        try {
            InputStream iStream = context.getContentResolver().openInputStream(uri);
            // available() is taken as the whole file size, read is called once, and the buffer is
            // then decoded as UTF-8.
            int size = iStream.available();

            byte[] buffer = new byte[size];

            iStream.read(buffer);

            iStream.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return definition;
        }


        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
            definition.countryName = obj.getString("CountryName");

            // "A;B" splits into two names, so the loop also reads index 0 and 1 of the centres and
            // geometries, and those strings need at least as many parts. An empty string splits
            // into one empty element.
            String[] districtNames = obj.getString("DistrictNames").split(";");
            String[] districtCentres = obj.getString("DistrictCentres").split(";");
            String[] districtGeometries = obj.getString("DistrictGeometries").split(";");

            for (int i=0; i<districtNames.length; i++){
                definition.districtNames.add(districtNames[i]);
                definition.districtCentresLatLonString.add(districtCentres[i]);
                definition.districtGeometryLatLonString.add(districtGeometries[i]);
            }

            DistrictStructure util = new DistrictStructure();
            // The vectors are rebuilt from the whole string lists, so they include any entries the
            // definition held before this call.
            definition.districtCentresLatLonVector = util.stringToLatLonVec(definition.districtCentresLatLonString);
            definition.districtGeometryLatLonVector = util.stringToLatLonArray(definition.districtGeometryLatLonString);

            // saveDefinition writes the access flags as JSON booleans; they are read back through
            // their string form, "true" or "false".
            definition.countryWriteAccess = Boolean.parseBoolean(obj.getString("CountryWriteAccess"));
            definition.countryReadAccess = Boolean.parseBoolean(obj.getString("CountryReadAccess"));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return definition;
    }
    /**
     * Returns a non-null definition: a new default when the file is missing, otherwise the one
     * read from the file.
     */
    public DistrictStructureDefinition loadOrCreateDefinition(Context context){

        DistrictStructureDefinition definition = new DistrictStructureDefinition();
        File SDCardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        directory = new File(SDCardRoot+"/PaM");

        // Let the media scanner pick up the configuration file.
        File file = new File(directory+"/"+"geometries.json");
        String[] paths = {file.getPath()};
        String[] mimeTypes = null;
        // The scan runs asynchronously with an empty callback, so the existence check below does
        // not wait for it.
        MediaScannerConnection.scanFile(context, paths, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });



        if (file.exists()==false){
            DistrictStructure util = new DistrictStructure();
            definition = util.initialiseWithSL();
            // The default is written at once so the next call takes the load branch.
            this.saveDefinition(definition);
            return definition;
        }else {

            return loadDefinition(context, definition);

        }



    }




    /**
     * Serialises the definition to JSON and overwrites the file, creating the folder and file
     * first if missing. Names A, B and C become "A;B;C", with the separator placed only between
     * items. The centre and geometry lists are read at each name's index, so they must be at least
     * as long as districtNames. Failures are printed and not reported to the caller.
     */
    public void saveDefinition(DistrictStructureDefinition definition){

        JSONObject obj = new JSONObject();

        String districtNameString = "";
        String districtCentresLatLonString = "";
        String districtGeometryLatLonString = "";


        for (int i=0; i<definition.districtNames.size(); i++){
            districtNameString += definition.districtNames.get(i);
            districtCentresLatLonString += definition.districtCentresLatLonString.get(i);
            districtGeometryLatLonString += definition.districtGeometryLatLonString.get(i);
            if (i<(definition.districtNames.size()-1)){
                districtNameString += ";";
                districtCentresLatLonString += ";";
                districtGeometryLatLonString += ";";
            }
        }
        try {
            obj.put("CountryName",definition.countryName);
            obj.put("DistrictNames", districtNameString);
            obj.put("DistrictCentres", districtCentresLatLonString);
            obj.put("DistrictGeometries", districtGeometryLatLonString);
            obj.put("CountryWriteAccess", definition.countryWriteAccess);
            obj.put("CountryReadAccess", definition.countryReadAccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        File SDCardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File directory = new File(SDCardRoot+"/PaM");
        File file = new File(directory+"/"+"geometries.json");
        if (file.exists()==false){

            directory.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
        try {
            // The false flag opens the file in overwrite mode, so each save replaces the whole
            // file.
            FileWriter fileWriter = new FileWriter(file,false);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            try {
                bufferedWriter.append(obj.toString());
            } finally {
                bufferedWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
