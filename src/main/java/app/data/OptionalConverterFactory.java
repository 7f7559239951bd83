/*
 * Converts Optional<T> types by asking retrofit for the next converter of T, with the same
 * annotations, and wrapping it in a LocalDataAccessor built with 14; other types get null.
 */
package app.data;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import app.database.LocalDataAccessor;
import types.TypeUtils;

public final class OptionalConverterFactory extends BaseFactory {
   public static final OptionalConverterFactory instance = new OptionalConverterFactory();

   @Override
   public final IssueFormFragment getConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
      if(TypeUtils.getRawType(type) != Optional.class) {
         return null;
      } else {
         // Requires a parameterized Optional, since its first type argument is read.
         Type innerType = TypeUtils.getParameterizedArg(0, (ParameterizedType)type);
         IssueFormFragment delegate = retrofit.nextConverter(innerType, annotations);
         return new LocalDataAccessor(14, delegate);
      }
   }
}
