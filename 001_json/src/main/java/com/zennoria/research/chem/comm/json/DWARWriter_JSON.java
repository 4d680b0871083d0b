/*
 * Collects rows of string values under named columns and outputs them either as one in-memory JSON
 * object (a header of column definitions plus a data array of rows) or streamed into a DWAR file
 * through DWARFileCreator. The constructor fixes the mode: the list-only constructor builds JSON,
 * while the other two set up a DWARFileCreator, write the DWAR header at once and store col_order,
 * which maps each list position to a DWAR column index. Callers then call addDataRow once per row
 * and finish with createJSONObject in JSON mode or finalizeDWARFile in DWAR mode. Each of those
 * two throws DWARConversionException in the other mode.
 */
package com.zennoria.research.chem.comm.json;

import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.io.DWARFileCreator;
import com.actelion.research.chem.io.DWARFileParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class DWARWriter_JSON {

    /**
     * Output mode; each constructor sets it exactly once and the methods branch on it.
     */
    public static enum FILE_TYPE {
        JSON,
        DWAR
    }
    private FILE_TYPE fileType;

    List<ColumnDefinition>  columns = null;
    /**
     * Built by the first two constructors only; the blueprint constructor leaves it null.
     */
    JSONObject              header = null;
    /**
     * Holds one JSONArray per row; it is created only in JSON mode.
     */
    JSONArray               data = null;

    DWARFileCreator       dwar_creator = null;
    Map<String, Integer> map_name_to_dwar_col_idx = null;
    /**
     * Entry i is the DWAR column index for list position i; for columns [A, B], if the creator
     * returned 0 for A and 1 for B, this is [0, 1].
     */
    int[] col_order = null;
    /**
     * Lines passed to writeTemplate by finalizeDWARFile.
     */
    ArrayList<String> dwar_template_lines = new ArrayList<>();

    public static final String HEADER_COLUMNS = "headerColumns";
    public static final String COLUMN_DEF_NAME = "colName";
    public static final String COLUMN_DEF_PROPERTIES = "colProperties";

    public static final String JSON_HEADER = "header";
    public static final String JSON_DATA = "data";


    /**
     * Validation runs before anything else, so duplicate names or an unknown parent throw before
     * any state is built.
     */
    public DWARWriter_JSON(List<ColumnDefinition> columns) throws JSONTools.DWARConversionException {
        this.columns = columns;
        checkColumnConfigIsValid(this.columns);
        this.fileType = FILE_TYPE.JSON;
        this.header = writeHeader(columns);

        if(this.fileType == FILE_TYPE.JSON) {
            this.data = new JSONArray();
        }
        else if(this.fileType == FILE_TYPE.DWAR) {
            throw new Error("something wrong");
        }

    }

    /**
     * Each column is added as an alphanumerical DWAR column with all its properties copied, and
     * the returned index is recorded by name so col_order can be built afterwards.
     */
    public DWARWriter_JSON(List<ColumnDefinition> columns, BufferedWriter outstream_for_dwar, List<String> dwar_template_code) throws JSONTools.DWARConversionException, IOException {
        this.columns = columns;
        checkColumnConfigIsValid(this.columns);
        this.fileType = FILE_TYPE.DWAR;
        this.header = writeHeader(columns);
        this.dwar_creator = new DWARFileCreator(outstream_for_dwar);
        this.map_name_to_dwar_col_idx = new HashMap<>();
        for (ColumnDefinition cdi : columns) {
            int column_i = this.dwar_creator.addAlphanumericalColumn(cdi.getName());
            Map<String, String> col_properties = cdi.getProperties();
            for(Map.Entry<String,String> ecpi : col_properties.entrySet()) {
                this.dwar_creator.addColumnProperty(column_i,ecpi.getKey(),ecpi.getValue());
            }
            this.map_name_to_dwar_col_idx.put(cdi.getName(),column_i);
        }
        this.col_order = new int[this.columns.size()];
        for(int zi=0;zi<this.columns.size();zi++) {
            this.col_order[zi] = this.map_name_to_dwar_col_idx.get(this.columns.get(zi).getName());
        }
        // The header goes out before any row, with -1 because the row count is not known yet; rows
        // must follow through addDataRow, with finalizeDWARFile last.
        this.dwar_creator.writeHeader(-1);
        // Copies the template so later changes to the caller's list do not reach the output.
        this.dwar_template_lines = new ArrayList<>(dwar_template_code);
    }

    /**
     * Create new DWAR writer, hereby copy all columns from a master copy (DWAR file).
     * If a list of columns is given as optional parameter, check whether the columns from the master copy
     * agree (only no of columns, column names, and presence of a special type)
     * @param dwar_blueprint_file  blueprint file from which the columns are copied
     * @param outstream_for_dwar   outstream of destination
     * @param optional_check_valid_columns (optional) objects which must agree with the blueprint columns
     * @throws JSONTools.DWARBlueprintException
     * @throws JSONTools.DWARConversionException
     * @throws IOException
     */
    public DWARWriter_JSON(File dwar_blueprint_file,  BufferedWriter outstream_for_dwar, List<ColumnDefinition> optional_check_valid_columns) throws JSONTools.DWARBlueprintException, JSONTools.DWARConversionException, IOException {
        // The blueprint is parsed twice: here only to read its column definitions, and again
        // further down in head-and-tail buffer mode to serve as the creator's master copy.
        DWARFileParser blueprint_parser = new DWARFileParser(dwar_blueprint_file);
        List<ColumnDefinition> dwar_columns = null;
        try {
            dwar_columns = JSONTools.analyzeDWARColumns(blueprint_parser);
        } catch(Exception e) {
            e.printStackTrace();
            throw new JSONTools.DWARConversionException("Error analyzing blueprint columns");
        }
        if(optional_check_valid_columns!=null) {
            //the list 'valid_columns' contains the data objects which must agree with the blueprint file
            for(int zi=0;zi<Math.max(dwar_columns.size(),optional_check_valid_columns.size());zi++) {
                ColumnDefinition cd_check =     zi < optional_check_valid_columns.size()?optional_check_valid_columns.get(zi):null;
                ColumnDefinition cd_blueprint = zi < dwar_columns.size()? dwar_columns.get(zi):null;
                String str_check =      cd_check==null?"null":cd_check.getName();
                String str_blueprint =  cd_blueprint==null?"null":cd_blueprint.getName();
                System.out.println("Col "+zi+" Check= "+str_check+" Blueprint= "+str_blueprint);
            }
            // The count check comes first, so the name loop below can index both lists without
            // going out of range.
            if(dwar_columns.size()!=optional_check_valid_columns.size()) {
                throw new JSONTools.DWARBlueprintException("Number of columns does not match");
            }
            for(int zi=0;zi<optional_check_valid_columns.size();zi++) {
                ColumnDefinition cd_check = optional_check_valid_columns.get(zi);
                ColumnDefinition cd_blueprint = dwar_columns.get(zi);
                if(!cd_check.getName().equals(cd_blueprint.getName())) {
                    String exception_msg = "Column names disagree: idx="+zi+" blueprint="+cd_blueprint.getName() +" check="+cd_check.getName();
                    throw new JSONTools.DWARBlueprintException(exception_msg);
                }
                //check special types
                boolean check_has_st = cd_check.getProperties().containsKey("specialType");
                boolean blueprint_has_st = cd_blueprint.getProperties().containsKey("specialType");
                String check_st = check_has_st?cd_check.getProperties().get("specialType"):"<<null>>";
                String blueprint_st = blueprint_has_st?cd_blueprint.getProperties().get("specialType"):"<<null>>";
                if(check_has_st != blueprint_has_st) {
                    String exception_msg = "Column special types disagree: idx="+zi+" blueprint="+blueprint_st +" check="+check_st;
                    throw new JSONTools.DWARBlueprintException(exception_msg);
                }
            }
        }
        DWARFileParser blueprint_parser_2 = new DWARFileParser(dwar_blueprint_file, DWARFileParser.MODE_BUFFER_HEAD_AND_TAIL);
        this.dwar_creator = new DWARFileCreator(outstream_for_dwar);
        this.dwar_creator.setMasterCopy(blueprint_parser_2);
        this.fileType = FILE_TYPE.DWAR;
        // The blueprint's columns replace any given list: normal columns first, then special ones.
        this.columns = dwar_columns;
        // Positions come from the creator's column titles as copied from the master copy; a name
        // that is not among them gives -1 from indexOf.
        List<String> dwar_titles = Arrays.asList(this.dwar_creator.getColumnTitles());
        this.col_order = new int[this.columns.size()];
        for(int zi=0;zi<this.columns.size();zi++) {
            this.col_order[zi] = dwar_titles.indexOf(this.columns.get(zi).getName());
        }
        this.dwar_creator.writeHeader(-1);
        // The template list stays empty here.
        this.dwar_template_lines = new ArrayList<>();
    }

    /**
     * A column name with string properties; "specialType" and "parent" are the keys that this
     * file's checks read.
     */
    public static class ColumnDefinition {
        private String name;

        private Map<String,String> columnProperties = new HashMap<>();
        public ColumnDefinition(String name) {
            this.name = name;
        }
        /**
         * Copies the given properties into a new map, so later changes to the caller's map are not
         * seen here.
         */
        public ColumnDefinition(String name, Map<String,String> properties) {
            this.name = name;
            this.columnProperties = new HashMap<>();
            this.columnProperties.putAll(properties);
        }
        public String getName() {
            return this.name;
        }
        /**
         * Returns the internal map itself, so callers who change it change this definition.
         */
        public Map<String, String> getProperties() {
            return this.columnProperties;
        }
    }


    

    /**
     * JSONObject.append creates the array under HEADER_COLUMNS on the first call and adds to it
     * after that, so entries keep list order; for an empty list the key is never added.
     */
    public static JSONObject writeHeader(List<ColumnDefinition> columns) {
        //Create header with one definition per column
        JSONObject header = new JSONObject();
        for(ColumnDefinition cdi:columns) {
            JSONObject col_def = writeColumnDef(cdi);
            header.append(HEADER_COLUMNS,col_def);
        }
        return header;
    }


    public static JSONObject writeColumnDef(ColumnDefinition col) {
        JSONObject col_def = new JSONObject();
        col_def.put(COLUMN_DEF_NAME,col.name);
        col_def.put(COLUMN_DEF_PROPERTIES,col.getProperties());
        return col_def;
    }

    /**
     * Reverses writeColumnDef; both COLUMN_DEF_NAME and COLUMN_DEF_PROPERTIES must be present, and
     * each property is read as a string.
     */
    public static ColumnDefinition readColumnDef(JSONObject col_def) {
        String col_name = col_def.getString(COLUMN_DEF_NAME);
        Map<String,String> col_properties = new HashMap<>();
        JSONObject json_properties = col_def.getJSONObject(COLUMN_DEF_PROPERTIES);
        Iterator<String> it = json_properties.keys();
        while(it.hasNext()) {
            String json_ki = it.next();
            col_properties.put(json_ki,json_properties.getString(json_ki));
        }
        return new ColumnDefinition(col_name,col_properties);
    }
    
    /**
     * Adds a row of data to the file, the number of entries must be correct (match the number of columns in original file)
     * @param data values of the row, one per column
     * @throws JSONTools.DWARConversionException
     * @throws IOException
     */
    public void addDataRow(List<String> data) throws JSONTools.DWARConversionException, IOException {
        if(this.fileType==FILE_TYPE.JSON) {
            // JSON mode requires exactly one value per column.
            if(this.columns.size()!=data.size()) throw new JSONTools.DWARConversionException("Wrong number of data elements");
            JSONArray row_array = new JSONArray(data);
            this.data.put(row_array);
        } else if(this.fileType==FILE_TYPE.DWAR) {
            // DWAR mode reads only the first col_order.length values: extra values are ignored,
            // and a shorter row makes data.get throw.
            for(int zi=0;zi<this.col_order.length;zi++) {
                String raw_data = data.get(zi);
                this.dwar_creator.setRowValue(raw_data,this.col_order[zi]);
            }
            // Called once all values of the row are set, so each call to addDataRow writes exactly
            // one row.
            this.dwar_creator.writeCurrentRow();
        }
    }


    /**
     * Duplicates are found by comparing the number of distinct names with the list size; for names
     * [A, B, A] there are 2 distinct names against 3 columns, so it throws. A "parent" property
     * must name some column in the same list. The method returns true or throws, never false.
     */
    public static boolean checkColumnConfigIsValid(List<ColumnDefinition> columns) throws JSONTools.DWARConversionException {
        Set<String> all_column_names = new HashSet<>(columns.stream().map(ci -> ci.name).collect(Collectors.toSet()));
        int distinct_names = all_column_names.size();
        if(distinct_names<columns.size()) throw new JSONTools.DWARConversionException("Columns with duplicate names");
        for(ColumnDefinition cdi:columns) {
            if((cdi.columnProperties.containsKey("parent"))) {
                if(!all_column_names.contains(cdi.columnProperties.get("parent"))) {
                    throw new JSONTools.DWARConversionException("Parent column does not exist");
                }
            }
        }
        return true;
    }


    /**
     * Wraps the current header and data under JSON_HEADER and JSON_DATA.
     */
    public JSONObject createJSONObject() throws JSONTools.DWARConversionException {
        if(this.fileType!=FILE_TYPE.JSON) throw new JSONTools.DWARConversionException("Wrong file type, must be JSON");
        JSONObject result = new JSONObject();
        result.put(JSON_HEADER,this.header);
        result.put(JSON_DATA,this.data);
        return result;
    }

    /*
    Finalize dwar file: write the template and the end of the file
     */
    public void finalizeDWARFile() throws JSONTools.DWARConversionException, IOException {
        // Writes the template and then the file end; no rows should be added after this.
        if(this.fileType!=DWARWriter_JSON.FILE_TYPE.DWAR) throw new JSONTools.DWARConversionException("Wrong file type, must be DWAR");
        this.dwar_creator.writeTemplate(this.dwar_template_lines);
        this.dwar_creator.writeEnd();
    }

    /**
     * In DWAR mode createJSONObject throws, so this returns the exception message instead of JSON.
     */
    public String toString() {
        try {
            return createJSONObject().toString();
        } catch(JSONTools.DWARConversionException e) {
            return "There was an exception : "+e.getMessage();
        }
    }


    /**
     * Demonstrates both modes with a plain column and an "idcode" structure column, first printing
     * JSON and then writing test_dwar_x2.dwar in the working directory.
     */
    public static void main(String[] args) {
        DWARWriter_JSON.ColumnDefinition ca = new DWARWriter_JSON.ColumnDefinition("Data_A");
        Map<String, String> map_col_type_structure = new HashMap<>();
        map_col_type_structure.put("specialType","idcode");
        DWARWriter_JSON.ColumnDefinition cb = new DWARWriter_JSON.ColumnDefinition("Structure",map_col_type_structure);
        List<DWARWriter_JSON.ColumnDefinition> column_definitions = new ArrayList<>();
        column_definitions.add(ca);
        column_definitions.add(cb);
        try {
            DWARWriter_JSON writer = new DWARWriter_JSON(column_definitions);
            List<String> row_a = new ArrayList<>();
            row_a.add("abc");
            // An empty StereoMolecule supplies an idcode string for the structure column.
            row_a.add(new StereoMolecule().getIDCode());
            writer.addDataRow(row_a);
            System.out.println("JSON:\n"+writer.createJSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }




        try {
            BufferedWriter out_dwar = new BufferedWriter(new FileWriter("test_dwar_x2.dwar"));

            // An empty template list means finalizeDWARFile writes no template lines.
            DWARWriter_JSON writer = new DWARWriter_JSON(column_definitions,out_dwar, new ArrayList<>());

            List<String> row_a = new ArrayList<>();
            row_a.add("abc");
            row_a.add(new StereoMolecule().getIDCode());
            writer.addDataRow(row_a);

            writer.finalizeDWARFile();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
