package com.zennoria.research.chem.comm.json;

import com.actelion.research.chem.io.DWARFileCreator;
import com.actelion.research.chem.io.DWARFileParser;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts between DWAR files and JSON text of the form
 * {"header":{"headerColumns":[...]},"data":[[...],...]}.
 */
public class JSONTools {

    /**
     * Converts a json object to a dwar files and writes it to the outputstream
     * @param json  json string
     * @param output destination for dwar file
     * @throws Exception
     */
    public static void convertJSONtoDWAR(String json, BufferedWriter output) throws Exception {
        JSONObject input = new JSONObject(json);
        Map<String,Integer> map_name_to_dwar_col_idx = new HashMap<>();
        //read and analyze the header
        JSONArray header_columns = input.getJSONObject(DWARWriter_JSON.JSON_HEADER).getJSONArray(DWARWriter_JSON.HEADER_COLUMNS);
        List<DWARWriter_JSON.ColumnDefinition> column_definitions = new ArrayList<>();
        for(Object hcdi:header_columns) {
            JSONObject jcdi = (JSONObject)hcdi;
            DWARWriter_JSON.ColumnDefinition cdi = DWARWriter_JSON.readColumnDef(jcdi);
            column_definitions.add(cdi);
        }
        // Duplicate names or a missing parent column stop the conversion before the
        // DWARFileCreator is set up.
        DWARWriter_JSON.checkColumnConfigIsValid(column_definitions);
        DWARFileCreator file_creator = new DWARFileCreator(output);
        for (DWARWriter_JSON.ColumnDefinition cdi : column_definitions) {
            int column_i = file_creator.addAlphanumericalColumn(cdi.getName());
            Map<String, String> col_properties = cdi.getProperties();
            for(Map.Entry<String,String> ecpi : col_properties.entrySet()) {
                file_creator.addColumnProperty(column_i,ecpi.getKey(),ecpi.getValue());
            }
            map_name_to_dwar_col_idx.put(cdi.getName(),column_i);
        }
        // This first pass only counts rows. The iterator is recreated below for the pass that
        // writes the values.
        int row_cnt = 0;
        JSONArray data = input.getJSONArray(DWARWriter_JSON.JSON_DATA);
        Iterator<Object> data_it = data.iterator();
        while(data_it.hasNext()) {
            data_it.next();
            row_cnt++;
        }
        //header of dwar file can now be written
        //the number of rows must be known, therefore the file cannot be written before
        file_creator.writeHeader(row_cnt);
        data_it = data.iterator();
        //compute the position of the colums in the DWAR file
        int[] col_order = new int[column_definitions.size()];//for column i, this specifies in which DWAR column it is written
        for(int zi=0;zi<column_definitions.size();zi++) {
            col_order[zi] = map_name_to_dwar_col_idx.get(column_definitions.get(zi).getName());
        }
        //write the rows to file
        while(data_it.hasNext()) {
            // Each row must be a JSON array with at least one entry per column. Entry i goes to
            // DWAR column col_order[i], and a missing index throws from getString.
            JSONArray ri = (JSONArray)data_it.next();
            for(int zi=0;zi<col_order.length;zi++) {
                String json_data = ri.getString(zi);
                file_creator.setRowValue(json_data,col_order[zi]);
            }
            file_creator.writeCurrentRow();
        }
        // No template is written here, only the rows and the end.
        file_creator.writeEnd();
    }

    /**
     * Converts a dwar file to a file in json format
     * @param dwar dwar file
     * @return json string
     * @throws Exception
     */
    public static String convertDWARtoJSON(DWARFileParser dwar) throws Exception {
        List<DWARWriter_JSON.ColumnDefinition> all_columns_sorted = analyzeDWARColumns(dwar);

        //create new DWAR_JSON
        DWARWriter_JSON json_dwar = new DWARWriter_JSON(all_columns_sorted);
        int[] column_order_normal  = new int[all_columns_sorted.size()]; //if column zi is a normal column, column_order_normal[zi] is the index in the dwar column
        int[] column_order_special = new int[all_columns_sorted.size()]; //if column zi is a special column, column_order_special[zi] is the index in the dwar column
        for(int zi=0;zi<all_columns_sorted.size();zi++) {
            DWARWriter_JSON.ColumnDefinition cdef = all_columns_sorted.get(zi);
            // A definition with specialType is looked up among the special fields. Its
            // column_order_normal entry is set to -1, and the row loop relies on that sign to
            // choose the source.
            if(cdef.getProperties().containsKey("specialType")) {
                int dwar_idx = dwar.getSpecialFieldIndex(cdef.getName());
                column_order_special[zi] = dwar_idx;
                column_order_normal[zi] = -1;
            } else {
                int dwar_idx = dwar.getFieldIndex(cdef.getName());
                column_order_special[zi] = -1;
                column_order_normal[zi] = dwar_idx;
            }
        }
        //copy the data
        while(dwar.next()) {
            List<String> col_data_i = new ArrayList<>();
            for(int zi=0;zi<all_columns_sorted.size();zi++) {
                if(column_order_normal[zi]>=0) {
                    String data_i = dwar.getFieldData(column_order_normal[zi]);
                    col_data_i.add(data_i);
                } else {
                    String data_i = dwar.getSpecialFieldData(column_order_special[zi]);
                    col_data_i.add(data_i);
                }
            }
            json_dwar.addDataRow(col_data_i);
        }
        // The writer is in JSON mode here, so toString yields the JSON text.
        String result = json_dwar.toString();
        return result;
    }

    /**
     * Analyzes the columns of the given dwar file:
     *   in the order defined in the dwar file, define the columns of the json file as simple strings
     *   append those columns with the special types
     * @param dwar parser of the dwar file
     * @return column definitions, normal columns first, followed by the special columns
     */
    public static List<DWARWriter_JSON.ColumnDefinition> analyzeDWARColumns(DWARFileParser dwar) throws Exception {
        //read special field map
        TreeMap<String,DWARFileParser.SpecialField> sfm_map = dwar.getSpecialFieldMap();
        String[] field_names = dwar.getFieldNames();
        //maps containing the original column positions
        Map<String,Integer> original_column_positions = new HashMap<>();
        Map<String,Integer> original_special_column_positions = new HashMap<>();
        System.out.println("Create "+field_names.length+ " columns and "+sfm_map.keySet().size()+" special columns");
        int num_columns = field_names.length+sfm_map.keySet().size();
        List<DWARWriter_JSON.ColumnDefinition> column_definitions = new ArrayList<>();
        List<DWARWriter_JSON.ColumnDefinition> all_columns_sorted = new ArrayList<>();
        for(int zi=0;zi<field_names.length;zi++) {
            //create name / property pair
            Map<String,String> properties_i = new HashMap<>();
            Properties pi = dwar.getColumnProperties(field_names[zi]);
            if(pi!=null) {
                for(String property_i:pi.stringPropertyNames()) {
                    properties_i.put(property_i,pi.getProperty(property_i));
                }
            }
            DWARWriter_JSON.ColumnDefinition def_i = new DWARWriter_JSON.ColumnDefinition(field_names[zi],properties_i);
            column_definitions.add(def_i);
            original_column_positions.put(field_names[zi],dwar.getFieldIndex(field_names[zi]));
        }
        //add all special columns (structures, protein, ...)
        List<String> special_field_names = new ArrayList<>(dwar.getSpecialFieldMap().keySet());
        List<DWARWriter_JSON.ColumnDefinition> column_definitions_special_unsorted = new ArrayList<>();
        for(int zi=0;zi<special_field_names.size();zi++) {
            //create name / property pair
            Map<String,String> properties_i = new HashMap<>();
            Properties pi = dwar.getColumnProperties(special_field_names.get(zi));
            for(String property_i:pi.stringPropertyNames()) {
                properties_i.put(property_i,pi.getProperty(property_i));
            }
            if(!properties_i.containsKey("specialType")) {
                throw new Exception("Assertion failed, special field does not contain specialType property");
            }
            DWARWriter_JSON.ColumnDefinition def_i = new DWARWriter_JSON.ColumnDefinition(special_field_names.get(zi),properties_i);
            column_definitions_special_unsorted.add(def_i);
            original_special_column_positions.put(special_field_names.get(zi),dwar.getSpecialFieldIndex(special_field_names.get(zi)));
        }
        all_columns_sorted.addAll(column_definitions);
        //this result still needs to be sorted
        all_columns_sorted.addAll(column_definitions_special_unsorted);
        //TODO: if needed, establish sorting
        return all_columns_sorted;
    }

    /**
     * Exception reporting problems for DWAR conversion
     */
    public static class DWARConversionException extends Exception {
        public DWARConversionException(String msg) {
            super(msg);
        }
    }
    /**
     * Exception reporting problems with the DWAR blueprint
     */
    public static class DWARBlueprintException extends DWARConversionException {
        /**
         * Extends DWARConversionException, so callers catching that type also catch blueprint
         * mismatches.
         */
        public DWARBlueprintException(String msg) {
            super(msg);
        }
    }


    /**
     * Demo: round trip from a DWAR file to JSON text and back to a new DWAR file.
     */
    public static void main(String[] args) {
        try {
            String test_file = "C:\\Users\\someuser\\Downloads\\Crystal_Structures_Proteins_A.dwar";
            DWARFileParser pa = new DWARFileParser(test_file);
            String json_b = JSONTools.convertDWARtoJSON(pa);
            System.out.println(json_b);

            BufferedWriter out =  new BufferedWriter(new FileWriter("test_dwar_from_json.dwar"));
            JSONTools.convertJSONtoDWAR(json_b, out);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
} //class JSONTools
