/*
 * An immutable name and item list, built through CategoryBuilder and tagged for Protobuf encoding,
 * with name as tag 1 and items as tag 2. The builder starts with an empty name and an empty list.
 * build wraps the list as an unmodifiable view, so changes to a list passed to setItems still show
 * through, but the Category itself cannot change it.
 */
package app.model;

import com.google.firebase.encoders.proto.Protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final  class Category {

  private final List<CategoryItem> items;
  private final String name;

  private static final Category DEFAULT = builder().build();

  Category(
      final String name,
      final List<CategoryItem> items) {

    this.name = name;
    this.items = items;
  }

  public static CategoryBuilder builder() {
    return new CategoryBuilder();
  }


  @Protobuf(tag = 2)
public List<CategoryItem> getItems() {
    return items;
  }

  @Protobuf(tag = 1)
public String getName() {
    return name;
  }

  public static final class CategoryBuilder {
    private String name;
    private List<CategoryItem> items;

    CategoryBuilder() {
      name = "";
      items = new ArrayList<>();
    }

    public Category build() {
      return new Category(this.name, Collections.unmodifiableList(this.items));
    }

    public CategoryBuilder setItems(final List<CategoryItem> items) {
      this.items = items;
      return this;
    }

    public CategoryBuilder setName(final String name) {
      this.name = name;
      return this;
    }
  }
}
