/*
 * Tests the writer for the DWAR table format in its two modes: collecting columns and rows as
 * JSON, or streaming them to a DWAR file. They also cover copying a blueprint file's column
 * properties and tail, and conversion in both directions through JSONTools. The helpers build a
 * three-column layout in which one column carries a special type and another names a parent. Every
 * failure the tests expect surfaces as a DWARConversionException or a DWARBlueprintException.
 */
package com.zennoria.research.chem.comm.json;

import static org.junit.jupiter.api.Assertions.*;

import com.actelion.research.chem.io.DWARFileParser;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DWARWriterJSONTest {
    @TempDir Path dir;

    /**
     * Builds a column with no properties when only a name is given; otherwise only the first key
     * and value become its property map, and any further arguments are ignored.
     */
    static DWARWriter_JSON.ColumnDefinition col(String name, String... keyValue) {
        return keyValue.length == 0 ? new DWARWriter_JSON.ColumnDefinition(name)
                : new DWARWriter_JSON.ColumnDefinition(name, Map.of(keyValue[0], keyValue[1]));
    }

    static List<DWARWriter_JSON.ColumnDefinition> columns() {
        // The shared layout: a structure column typed as an ID code, a plain name column, and a
        // value column whose parent is the name column.
        return List.of(col("Structure", "specialType", "idcode"), col("Name"), col("Value", "parent", "Name"));
    }

    /**
     * Writes two rows under columns() plus the given template lines into a file in the temporary
     * directory. finalizeDWARFile runs inside the try block, so the writer is flushed and closed
     * only after the file is complete.
     */
    File writeDwar(String name, List<String> template) throws Exception {
        File f = dir.resolve(name).toFile();
        try (BufferedWriter out = new BufferedWriter(new FileWriter(f))) {
            DWARWriter_JSON w = new DWARWriter_JSON(columns(), out, template);
            w.addDataRow(List.of("gFp@DiTt@@@", "benzene", "1.5"));
            w.addDataRow(List.of("gC`@Dij@@", "ethane", "2"));
            w.finalizeDWARFile();
        }
        return f;
    }

    @Test
    void jsonModeCollectsHeaderAndRows() throws Exception {
        // The constructor without an output writer selects JSON mode, in which toString yields the
        // collected header and data.
        DWARWriter_JSON w = new DWARWriter_JSON(columns());
        w.addDataRow(List.of("gFp@DiTt@@@", "benzene", "1.5"));
        // An empty structure cell is accepted and kept as an empty string in the data array.
        w.addDataRow(List.of("", "empty", "0"));
        JSONObject json = new JSONObject(w.toString());
        assertEquals("Structure", json.getJSONObject("header").getJSONArray("headerColumns").getJSONObject(0).getString("colName"));
        // Index 2 is the value column, whose only property is its parent.
        assertEquals("Name", json.getJSONObject("header").getJSONArray("headerColumns").getJSONObject(2)
                .getJSONObject("colProperties").getString("parent"));
        assertEquals("empty", json.getJSONArray("data").getJSONArray(1).getString(1));
        // A row with two values against three columns is refused, and finalizing is refused in
        // JSON mode.
        assertThrows(JSONTools.DWARConversionException.class, () -> w.addDataRow(List.of("a", "b")));
        assertThrows(JSONTools.DWARConversionException.class, w::finalizeDWARFile);
    }

    @Test
    void invalidColumnSetsAreRefused() {
        // Duplicate column names and a parent that names no column are both refused when the
        // writer is built.
        assertThrows(JSONTools.DWARConversionException.class, () -> new DWARWriter_JSON(List.of(col("A"), col("A"))));
        assertThrows(JSONTools.DWARConversionException.class, () -> new DWARWriter_JSON(List.of(col("A", "parent", "B"))));
    }

    @Test
    void dwarModeWritesPropertiesRowsAndTemplate() throws Exception {
        File f = writeDwar("out.dwar", List.of("<chartType=\"scatter\">"));
        String text = Files.readString(f.toPath());
        // Each column property is written as key and value separated by a tab inside one
        // columnProperty tag.
        assertTrue(text.contains("<columnProperty=\"specialType\tidcode\">"));
        assertTrue(text.contains("<columnProperty=\"parent\tName\">"));
        assertTrue(text.contains("gFp@DiTt@@@\tbenzene\t1.5"));
        assertTrue(text.contains("<chartType=\"scatter\">"));
        try (BufferedWriter out = new BufferedWriter(new FileWriter(dir.resolve("x.dwar").toFile()))) {
            DWARWriter_JSON w = new DWARWriter_JSON(columns(), out, List.of());
            // In DWAR mode createJSONObject throws. Afterwards toString reports that exception as
            // text instead of throwing.
            assertThrows(JSONTools.DWARConversionException.class, w::createJSONObject);
            assertTrue(w.toString().startsWith("There was an exception"));
        }
    }

    @Test
    void blueprintWriterCopiesColumnsAndTail() throws Exception {
        File blueprint = writeDwar("blueprint.dwar", List.of("<chartType=\"scatter\">"));
        // The order that analyzeDWARColumns reports puts the structure column last, as the row
        // below shows: name, value, structure.
        List<DWARWriter_JSON.ColumnDefinition> order = JSONTools.analyzeDWARColumns(new DWARFileParser(blueprint));
        File f = dir.resolve("copy.dwar").toFile();
        try (BufferedWriter out = new BufferedWriter(new FileWriter(f))) {
            // The writer takes its columns, properties and template tail from the blueprint, while
            // rows are given in the checked order. Row values are written back in the blueprint's
            // column order, and none of the blueprint's data rows are copied.
            DWARWriter_JSON w = new DWARWriter_JSON(blueprint, out, order);
            w.addDataRow(List.of("toluene", "3", "gOp@DjWkB@@@"));
            w.finalizeDWARFile();
        }
        String text = Files.readString(f.toPath());
        assertTrue(text.contains("<columnProperty=\"parent\tName\">"));
        assertTrue(text.contains("gOp@DjWkB@@@\ttoluene\t3"));
        assertTrue(text.contains("<chartType=\"scatter\">"));
        assertFalse(text.contains("benzene"));
    }

    @Test
    void blueprintCheckRefusesDisagreeingColumns() throws Exception {
        File blueprint = writeDwar("blueprint.dwar", List.of());
        BufferedWriter out = new BufferedWriter(new FileWriter(dir.resolve("copy.dwar").toFile()));
        // Three mismatches against the blueprint: a missing column, a wrong column name, and the
        // structure column without its specialType property.
        List<List<DWARWriter_JSON.ColumnDefinition>> wrong = List.of(
                List.of(col("Name"), col("Value")),
                List.of(col("Name"), col("Other"), col("Structure", "specialType", "idcode")),
                List.of(col("Name"), col("Value"), col("Structure")));
        for (List<DWARWriter_JSON.ColumnDefinition> check : wrong) {
            // All three constructions share one output writer, which is closed by hand after the
            // loop.
            assertThrows(JSONTools.DWARBlueprintException.class, () -> new DWARWriter_JSON(blueprint, out, check));
        }
        out.close();
    }

    @Test
    void dwarJsonRoundTripKeepsNamesPropertiesAndValues() throws Exception {
        File f = writeDwar("in.dwar", List.of());
        String json = JSONTools.convertDWARtoJSON(new DWARFileParser(f));
        JSONObject parsed = new JSONObject(json);
        // Converting to JSON reorders the columns as analyzeDWARColumns does, so the structure
        // column moves to index 2 and each data row follows it.
        assertEquals("Structure", parsed.getJSONObject("header").getJSONArray("headerColumns").getJSONObject(2).getString("colName"));
        assertEquals("[\"benzene\",\"1.5\",\"gFp@DiTt@@@\"]", parsed.getJSONArray("data").getJSONArray(0).toString());

        File back = dir.resolve("back.dwar").toFile();
        try (BufferedWriter out = new BufferedWriter(new FileWriter(back))) {
            // JSON back to DWAR writes a row count; converting that file again must give exactly
            // the same JSON string.
            JSONTools.convertJSONtoDWAR(json, out);
        }
        assertTrue(Files.readString(back.toPath()).contains("<rowcount=\"2\">"));
        assertEquals(json, JSONTools.convertDWARtoJSON(new DWARFileParser(back)));
    }

    @Test
    void jsonWithInvalidColumnsWritesNothing() throws Exception {
        // Two columns named A make the header invalid.
        String json = "{\"header\":{\"headerColumns\":[{\"colName\":\"A\",\"colProperties\":{}},"
                + "{\"colName\":\"A\",\"colProperties\":{}}]},\"data\":[]}";
        File f = dir.resolve("bad.dwar").toFile();
        try (BufferedWriter out = new BufferedWriter(new FileWriter(f))) {
            assertThrows(JSONTools.DWARConversionException.class, () -> JSONTools.convertJSONtoDWAR(json, out));
        }
        // A zero length after close shows that the exception came before anything reached the
        // buffer, since close would have flushed it.
        assertEquals(0, f.length());
    }

    @Test
    void demosWriteTheirFiles() throws Exception {
        // DWARWriter_JSON.main is expected to write this file into the working directory.
        File demo = new File("test_dwar_x2.dwar");
        DWARWriter_JSON.main(new String[0]);
        assertTrue(Files.readString(demo.toPath()).contains("Data_A"));
        File input = new File("C:\\Users\\someuser\\Downloads\\Crystal_Structures_Proteins_A.dwar");
        File output = new File("test_dwar_from_json.dwar");
        // The demo output is copied to the input path that JSONTools.main reads. Files.copy fails
        // if that file already exists, and the finally block deletes all three files.
        Files.copy(demo.toPath(), input.toPath());
        try {
            JSONTools.main(new String[0]);
            assertTrue(Files.readString(output.toPath()).contains("Data_A\tStructure"));
        } finally {
            input.delete();
            demo.delete();
            output.delete();
        }
    }
}
