/*
 * Registers the interfaces, attributes and subtype that the formulated product code looks up. It
 * then drives one command instance through creating products, changing their batch size and
 * connecting ingredients. Results are read back from the store and from the query instance.
 * Refusals come back as exceptions whose message is an error key. Ingredients that cannot be
 * connected come back instead as result rows with isConnected false and a message. All tests share
 * one context, one command and the store, so each uses distinct titles.
 */
package com.lanvebex.enovia.formulated_products.mdl.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lanvebex.enovia.formulated_products.dto.BatchSize;
import com.lanvebex.enovia.formulated_products.dto.ContinousQuantityData;
import com.lanvebex.enovia.formulated_products.dto.DELFmiRefQuantity;
import com.lanvebex.enovia.formulated_products.dto.FPInstanceChild;
import com.lanvebex.enovia.formulated_products.dto.FormulatedProduct;
import com.lanvebex.enovia.formulated_products.dto.ResponseBatchSize;
import com.lanvebex.enovia.formulated_products.dto.ResponseForIngredientInstance;
import com.lanvebex.enovia.formulated_products.factory.FormulatedProducts;
import com.lanvebex.enovia.formulated_products.interfaces.IFormulatedProductCommand;

import matrix.db.Context;
import matrix.db.Store;

/**
 * The formulated product rules that the service at /resources/formulatedproduct/v1 rests on, through the command and
 * query implementations it loads: creation, batch size, and formula ingredients (percent instances).
 */
public class FormulatedProductCommandTest {

    /**
     * Both fields are set once in the class setup and shared by every test.
     */
    private static Context context;
    private static IFormulatedProductCommand command;

    @BeforeClass
    public static void schema() throws Exception {
        Store store = Store.get();
        for (String name : new String[] {"DELFmiRefQuantity_Mass", "DELFmiRefQuantity_Volume", "h195FoodExtension",
                "FormulaIngredientPercent", "VPMInstanceQuantity_AsRequired", "FormulaIngredientQuantityRange_Mass"}) {
            store.addInterface(name, "");
        }
        // The Min, Max, Target and Loss percents of an ingredient instance are typed Double.
        for (String percent : new String[] {"Min", "Max", "Target", "Loss"}) {
            store.addAttribute("FormulaIngredientPercent." + percent, "Double");
        }
        store.addAttribute("VPMInstanceQuantity_AsRequired.AsRequired", "Boolean");
        // This subtype of Formulated_Product is what the juice test below creates as a formulated
        // type.
        store.addType("h195Beverage", "Formulated_Product");
        context = new Context("", "creator", "creator");
        command = FormulatedProducts.getCommandInstance();
    }

    /**
     * A null batch dimension leaves out the batch reference, and an empty one sets a reference
     * with no dimension. The reference quantity is always 10.
     */
    private static FormulatedProduct product(String title, String dimension, String batchDimension) {
        FormulatedProduct product = new FormulatedProduct();
        product.setTitle(title);
        product.setDescription("made by " + title);
        product.setDimension(dimension);
        if (batchDimension != null) {
            DELFmiRefQuantity batch = new DELFmiRefQuantity();
            batch.setDimension(batchDimension.isEmpty() ? null : batchDimension);
            batch.setRefQuantity(List.of("10"));
            product.setDelfMiRefQuantity(batch);
        }
        return product;
    }

    /**
     * Returns the message of the exception that creation throws. If creation succeeds the test
     * fails, and the last return is never reached because fail throws.
     */
    private static String refused(FormulatedProduct product) {
        try {
            command.createFormulatedProduct(context, product);
        } catch (Exception e) {
            return e.getMessage();
        }
        fail("created");
        return null;
    }

    @Test
    public void aProductIsCreatedWithItsTitleDimensionAndBatchReference() throws Exception {
        FormulatedProduct product = product("h195 Dough", "Mass", "");
        product.setAdditionalExtensions(Set.of("h195FoodExtension"));
        // The V_DimensionType attribute here says Volume, while the product's own dimension is
        // Mass.
        product.setAttributes(Map.of("Formulated_Product.V_DimensionType", "Volume", "h195FoodExtension.Origin", "FR"));
        String id = command.createFormulatedProduct(context, product);
        Store.Obj created = Store.get().object(id);
        // The returned id is the new object's physical id, by which Store.object finds it.
        assertEquals(id, created.physicalId);
        assertEquals("Formulated_Product", created.type);
        assertEquals("h195 Dough", created.attributes.get("PLMEntity.V_Name"));
        assertEquals("made by h195 Dough", created.attributes.get("PLMEntity.V_description"));
        // the dimension given wins over an attribute of the same name; other attributes are kept
        assertEquals("Mass", created.attributes.get("Formulated_Product.V_DimensionType"));
        assertEquals("FR", created.attributes.get("h195FoodExtension.Origin"));
        // the batch reference dimension defaults to Mass
        assertTrue(created.interfaces.containsAll(List.of("h195FoodExtension", "DELFmiRefQuantity_Mass")));
        assertTrue(created.attributes.containsKey("DELFmiRefQuantity_Mass.V_RefQuantity"));
    }

    @Test
    public void onlyAFormulatedTypeWithATitleIsCreated() throws Exception {
        FormulatedProduct part = product("h195 Bolt", "Mass", "Mass");
        part.setType("Part");
        // A plain Part is refused as not formulated, and a title that is the string null is
        // refused as a missing title.
        assertEquals("MdlException: eno.fp.error.not_fp_type", refused(part));
        assertEquals("MdlException: eno.fp.error.title.null", refused(product("null", "Mass", "Mass")));
        FormulatedProduct juice = product("h195 Juice", "Volume", "Volume");
        juice.setType("h195Beverage");
        // The subtype is created with its own type kept.
        assertEquals("h195Beverage", Store.get().object(command.createFormulatedProduct(context, juice)).type);
    }

    @Test
    public void aDimensionAndAKnownBatchDimensionAreRequired() throws Exception {
        // An empty dimension counts as missing.
        assertEquals("MdlException: eno.fp.error.dimension.null", refused(product("h195 No dimension", "", "Mass")));
        // A null batch dimension means the helper sets no batch reference at all.
        assertEquals("MdlException: eno.fp.error.reference_batch_data_empty", refused(product("h195 No batch", "Mass", null)));
        // Time is refused as a batch dimension, unlike Mass and Volume.
        assertEquals("MdlException: eno.fp.error.not_valid_batch_dimension", refused(product("h195 Timed", "Mass", "Time")));
    }

    /**
     * Builds the update request from the target object id, the new size and its dimension.
     */
    private static BatchSize batch(String id, String size, String dimension) {
        BatchSize batch = new BatchSize();
        batch.setObjectID(id);
        batch.setBatchSize(size);
        batch.setBatchDimension(dimension);
        return batch;
    }

    @Test
    public void anotherBatchDimensionReplacesTheBatchInterface() throws Exception {
        String id = command.createFormulatedProduct(context, product("h195 Syrup", "Mass", "Mass"));
        // The success key is compared exactly as the command returns it.
        assertEquals("eno.fp.sucess.update_batch_size", command.updateBatchSize(context, batch(id, "250", "Volume")));
        Store.Obj syrup = Store.get().object(id);
        assertFalse(syrup.interfaces.contains("DELFmiRefQuantity_Mass"));
        assertTrue(syrup.interfaces.contains("DELFmiRefQuantity_Volume"));
        // The query instance reads back the new dimension and quantity.
        ResponseBatchSize read = FormulatedProducts.getQueryInstance().getBatchSize(context, id);
        assertEquals("Volume", read.getDimension());
        assertEquals("250", read.getQuantity());
        // the same dimension only changes the value
        command.updateBatchSize(context, batch(id, "300", "Volume"));
        // syrup is the object the store holds, so the new value shows without looking it up again.
        assertEquals("300", syrup.attributes.get("DELFmiRefQuantity_Volume.V_RefQuantity"));
        // Exactly one DELFmiRefQuantity_ interface remains.
        assertEquals(1, syrup.interfaces.stream().filter(name -> name.startsWith("DELFmiRefQuantity_")).count());
        try {
            // A null dimension is refused with the same key as a product with no batch reference.
            command.updateBatchSize(context, batch(id, "300", null));
            fail("updated");
        } catch (Exception e) {
            assertEquals("MdlException: eno.fp.error.reference_batch_data_empty", e.getMessage());
        }
    }

    /**
     * The percents are passed as strings, and the id is the child's physical id.
     */
    private static FPInstanceChild child(String id, String min, String max, String target) {
        FPInstanceChild child = new FPInstanceChild();
        child.setId(id);
        child.setMinPercent(min);
        child.setMaxPercent(max);
        child.setTargetPercent(target);
        return child;
    }

    /**
     * Wraps the children in a mutable list and returns the command's result maps, one per child in
     * the order given.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> add(String productId, FPInstanceChild... children) throws Exception {
        ContinousQuantityData data = new ContinousQuantityData();
        data.setChildren(new ArrayList<>(List.of(children)));
        return command.createFPInstances(context, productId, data);
    }

    private static Store.Obj ingredient(String title, String dimension) {
        Store.Obj ingredient = Store.get().create("h195Ingredient", "h195-" + title, "", "", "vplm", "creator");
        ingredient.attributes.put("PLMEntity.V_Name", title);
        // Without a dimension the ingredient is refused as an unsupported instance type, as Air
        // shows below.
        if (dimension != null) {
            ingredient.attributes.put("V_DimensionType", dimension);
        }
        return ingredient;
    }

    @Test
    public void ingredientsAreConnectedAsNumberedInstancesOfTheirTitle() throws Exception {
        String dough = command.createFormulatedProduct(context, product("h195 Pastry", "Mass", "Mass"));
        Store.Obj flour = ingredient("Flour", "Mass");
        // Two instances of the same flour are titled from the ingredient's title plus a number:
        // Flour.1 and Flour.2.
        List<Map<String, Object>> added = add(dough, child(flour.physicalId, "10", "20", "15"), child(flour.physicalId, "0", "5", "5"));
        assertEquals(2, added.size());
        ResponseForIngredientInstance first = (ResponseForIngredientInstance) added.get(0).get("instanceDetails");
        assertEquals(true, added.get(0).get("isConnected"));
        assertEquals("Flour.1", first.getInstanceTitle());
        assertEquals("15", first.getTargetPercent());
        assertEquals(dough, first.getParentId());
        assertEquals("Flour", first.getChild().getTitle());
        assertEquals("Flour.2", ((ResponseForIngredientInstance) added.get(1).get("instanceDetails")).getInstanceTitle());
        // the series goes on from the highest number already used
        ResponseForIngredientInstance third = (ResponseForIngredientInstance) add(dough, child(flour.physicalId, "1", "2", "1")).get(0)
                .get("instanceDetails");
        assertEquals("Flour.3", third.getInstanceTitle());
        // After three adds the product's object has three VPMInstance connections.
        assertEquals(3, Store.get().rels(Store.get().object(dough).id, "VPMInstance", true).size());
    }

    @Test
    public void ingredientsThatCannotBeConnectedAreAnsweredWithTheirReason() throws Exception {
        String bread = command.createFormulatedProduct(context, product("h195 Bread", "Mass", "Mass"));
        Store.Obj basket = Store.get().create("h195Ingredient", "h195-basket", "", "", "vplm", "creator");
        basket.attributes.put("PLMEntity.V_Name", "Basket");
        // Basket is connected by VPMInstance from itself to the bread, so adding it under the
        // bread would close a loop.
        Store.get().connect("VPMInstance", basket.id, Store.get().object(bread).id);
        Store.Obj water = ingredient("Water", "Mass");
        Store.Obj air = ingredient("Air", null);
        // The first child is the bread product's own id.
        List<Map<String, Object>> added = add(bread, child(bread, "1", "2", "1"), child(basket.physicalId, "1", "2", "1"),
                child(air.physicalId, "1", "2", "1"), child(water.physicalId, "10", "20", "25"));
        assertEquals(4, added.size());
        for (Map<String, Object> result : added) {
            assertEquals(false, result.get("isConnected"));
        }
        // the product itself and what holds it would make a cycle
        assertEquals("eno.fp.error.connectcyclic", message(added.get(0)));
        // A refused row's details are a plain map with the title and the message, not a
        // ResponseForIngredientInstance.
        assertEquals("h195 Bread", ((Map<?, ?>) added.get(0).get("instanceDetails")).get("title"));
        assertEquals("eno.fp.error.connectcyclic", message(added.get(1)));
        assertEquals("eno.fp.error.instanceTypeNotSupported", message(added.get(2)));
        // Water's target of 25 lies outside its 10 to 20 range.
        assertEquals("eno.fp.error.targetpercentagenotwithinrange", message(added.get(3)));
        // Every row failed, so the product gained no instance.
        assertTrue(Store.get().rels(Store.get().object(bread).id, "VPMInstance", true).isEmpty());
        try {
            // No children at all throws, rather than returning rows.
            add(bread);
            fail("added");
        } catch (Exception e) {
            assertEquals("eno.fp.error.nochildselected", e.getMessage());
        }
        try {
            // A blank child id makes the whole call throw.
            add(bread, child(" ", "1", "2", "1"));
            fail("added");
        } catch (Exception e) {
            assertEquals("eno.fp.error.blankchilditems", e.getMessage());
        }
    }

    /**
     * Reads the message from a refused row's details map.
     */
    private static String message(Map<String, Object> result) {
        return (String) ((Map<?, ?>) result.get("instanceDetails")).get("message");
    }
}
